/*
 * Fetches one child health questionnaire from the API by its id and shows it read-only in a
 * scrollable page of labelled sections. The screen keeps three pieces of Compose state (the loaded
 * detail, a loading flag and an error text) that the LaunchedEffect writes once and the Scaffold
 * body reads to choose between a spinner, an error message and the answers. The private translate
 * helpers turn the stored answer codes into the Russian labels shown in each row.
 */
package ru.pelritor.app.ui.client

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import ru.pelritor.app.data.api.RetrofitClient
import ru.pelritor.app.data.model.ChildHealthQuestionnaireDetail
import ru.pelritor.app.ui.theme.backgroundWarm
import ru.pelritor.app.ui.theme.coralAccent
import ru.pelritor.app.ui.theme.natureGreen
import ru.pelritor.app.ui.theme.textPrimary
import ru.pelritor.app.ui.theme.textSecondary

// Answer codes from the questionnaire mapped to display labels; unknown codes are shown as is.
private fun translateSleep(value: String?) = when (value) {
    "often" -> "Часто"
    "sometimes" -> "Иногда"
    "no" -> "Нет"
    null -> "—"
    else -> value
}

/**
 * Works like translateSleep but with stool codes: for example translateStool("rare") gives "Редко"
 * and translateStool(null) gives the dash.
 */
private fun translateStool(value: String?) = when (value) {
    "frequent" -> "Часто"
    "rare" -> "Редко"
    "normal" -> "Нормально"
    null -> "—"
    else -> value
}

/**
 * Maps yes/sometimes/no codes; several rows in the nutrition and water sections reuse this
 * mapping.
 */
private fun translateFood(value: String?) = when (value) {
    "yes" -> "Да"
    "sometimes" -> "Иногда"
    "no" -> "Нет"
    null -> "—"
    else -> value
}

/**
 * Maps water amount codes; a value such as "lots", which is not listed, would be shown unchanged.
 */
private fun translateWater(value: String?) = when (value) {
    "little" -> "Мало"
    "enough" -> "Достаточно"
    "normal" -> "Нормально"
    null -> "—"
    else -> value
}

@Composable
fun ClientChildQuestionnaireDetailScreen(
    questionnaireId: Int,
    navController: NavController
) {
    // remember keeps the same service reference across recompositions rather than reading
    // RetrofitClient again on every redraw.
    val apiService = remember { RetrofitClient.apiService }
    // Starts as null and is set only when the response is successful and its body reports success
    // == true.
    var detail by remember { mutableStateOf<ChildHealthQuestionnaireDetail?>(null) }
    // Starts true so the spinner shows on the first frame, before the request has run.
    var isLoading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }

    // Keyed on questionnaireId, so the request runs once when the screen enters composition and
    // runs again only if the id changes.
    LaunchedEffect(questionnaireId) {
        // The child coroutine belongs to the effect's scope and is cancelled with it when the
        // screen leaves composition.
        launch {
            try {
                val response = apiService.getClientChildQuestionnaireDetail(questionnaireId)
                // The safe call returns null for a missing body, so the comparison is false and
                // the error branch runs; this also makes the !! on the next line non-null.
                if (response.isSuccessful && response.body()?.success == true) {
                    detail = response.body()!!.data
                } else {
                    error = "Ошибка загрузки"
                }
            } catch (e: Exception) {
                // The exception's own message becomes the screen text instead of the fixed load
                // error.
                error = e.message
            }
            // Runs after the success branch, the error branch and the catch alike, so the spinner
            // is cleared however the request ends.
            isLoading = false
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Анкета здоровья ребёнка") },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        // The close button pops this screen off the back stack.
                        Icon(Icons.Default.Close, "Назад")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = backgroundWarm)
            )
        }
    ) { padding ->
        when {
            // Branch order matters: loading is checked first, so the error and detail are shown
            // only once the request has finished.
            isLoading -> Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            error != null -> Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text(error!!, color = coralAccent)
            }
            detail != null -> {
                // A local copy is needed because a delegated var cannot be smart-cast to non-null.
                val d = detail!!
                Column(
                    Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .padding(16.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text("Ребёнок: ${d.childName ?: "—"}", style = MaterialTheme.typography.titleMedium, color = textPrimary)
                    // A null age prints the dash followed by the unit, for example "Возраст: —
                    // лет".
                    Text("Возраст: ${d.childAge ?: "—"} лет", color = textPrimary)
                    Text("Родитель: ${d.parentName ?: "—"}", color = textPrimary)
                    Spacer(Modifier.height(16.dp))

                    Text("Сон", style = MaterialTheme.typography.titleSmall, color = natureGreen)
                    Text("Засыпание: ${translateSleep(d.sleepFallingAsleep)}", color = textPrimary)
                    Text("Просыпается: ${translateSleep(d.sleepWakesUp)}", color = textPrimary)
                    Text("Беспокойный: ${translateSleep(d.sleepRestless)}", color = textPrimary)
                    Text("Уставший утром: ${translateSleep(d.sleepTiredMorning)}", color = textPrimary)
                    Spacer(Modifier.height(16.dp))

                    Text("Стул", style = MaterialTheme.typography.titleSmall, color = natureGreen)
                    Text("Частота: ${translateStool(d.stoolFrequency)}", color = textPrimary)
                    Text("Твердый: ${translateSleep(d.stoolHard)}", color = textPrimary)
                    Text("Боли в животе: ${translateSleep(d.stomachPain)}", color = textPrimary)
                    Spacer(Modifier.height(16.dp))

                    Text("Питание", style = MaterialTheme.typography.titleSmall, color = natureGreen)
                    Text("Рацион: ${translateFood(d.foodLimited)}", color = textPrimary)
                    Text("Отказ от текстур: ${translateFood(d.foodTextureRefusal)}", color = textPrimary)
                    Text("Капризный: ${translateFood(d.foodCapricious)}", color = textPrimary)
                    Spacer(Modifier.height(16.dp))

                    Text("Вода", style = MaterialTheme.typography.titleSmall, color = natureGreen)
                    Text("Количество: ${translateWater(d.waterAmount)}", color = textPrimary)
                    Text("Сладкое: ${translateFood(d.waterPrefersSweet)}", color = textPrimary)
                    // Reminder codes get their own inline mapping; null gives the dash and any
                    // unlisted code is printed unchanged, just as in the helpers above.
                    Text("Напоминать: ${when(d.waterNeedsReminder){"always"->"Всегда";"sometimes"->"Иногда";"asks"->"Сам просит";else->d.waterNeedsReminder?:"—"}}", color = textPrimary)
                    Text("Сухие губы: ${translateFood(d.waterDryLips)}", color = textPrimary)

                    Spacer(Modifier.height(8.dp))
                    // completedAt is shown exactly as received, with no date formatting.
                    Text("Дата: ${d.completedAt ?: "—"}", color = textSecondary, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}
