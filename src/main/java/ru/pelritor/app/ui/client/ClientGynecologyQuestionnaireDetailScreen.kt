/*
 * Loads one questionnaire per id and lays it out in labelled sections. A LaunchedEffect keyed by
 * questionnaireId fetches the detail through the API service and fills three local states: detail,
 * isLoading and error. The body checks them in the order loading, error, detail, so the spinner
 * stays until the request finishes either way. Each optional field prints a dash when null, and
 * the email and phone lines are left out when blank.
 */
package ru.pelritor.app.ui.client

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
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
import ru.pelritor.app.data.api.RetrofitClient
import ru.pelritor.app.data.model.GynecologyQuestionnaireDetail
import ru.pelritor.app.ui.theme.backgroundWarm
import ru.pelritor.app.ui.theme.coralAccent
import ru.pelritor.app.ui.theme.natureGreen
import ru.pelritor.app.ui.theme.textPrimary
import ru.pelritor.app.ui.theme.textSecondary

/** The client's gynecology questionnaire with all its answers. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClientGynecologyQuestionnaireDetailScreen(questionnaireId: Int, navController: NavController) {
    // remember keeps one service reference while the screen stays in composition.
    val apiService = remember { RetrofitClient.apiService }
    var detail by remember { mutableStateOf<GynecologyQuestionnaireDetail?>(null) }
    var isLoading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }

    // Runs on first composition and again only if the id changes.
    LaunchedEffect(questionnaireId) {
        try {
            val response = apiService.getClientGynecologyQuestionnaireDetail(questionnaireId)
            // Success needs both an HTTP 2xx status and success == true in the body. A 2xx with
            // success false, or with no body, shows the generic error.
            if (response.isSuccessful && response.body()?.success == true) {
                // The !! rests on the body check just above. If data is null, detail stays null,
                // and no branch of the when below matches, so the body stays empty.
                detail = response.body()!!.data
            } else {
                error = "Ошибка загрузки"
            }
        } catch (e: Exception) {
            // Network and parsing exceptions land here and show the exception's own message.
            error = e.message
        }
        // Cleared after both outcomes, so the screen leaves the spinner whether the load worked or
        // not.
        isLoading = false
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Гинекологическая анкета") },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Назад")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = backgroundWarm)
            )
        }
    ) { padding ->
        when {
            // Each branch applies padding(padding) so its content stays clear of the top bar.
            isLoading -> Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            error != null -> Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                // error is a delegated var, so the null check above does not smart-cast it and !!
                // is needed.
                Text(error!!, color = coralAccent)
            }
            detail != null -> {
                // Copied once into a local so the many field reads below use one non-null value
                // without further checks.
                val d = detail!!
                Column(
                    Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .padding(16.dp)
                        .verticalScroll(rememberScrollState())
                ) {
                    // Each line follows "label: value" with a dash for null. Numbers such as age,
                    // height and weight print through string templates without formatting.
                    Text("ФИО: ${d.fullName ?: "—"}", style = MaterialTheme.typography.titleMedium, color = textPrimary)
                    Text("Возраст: ${d.age ?: "—"}", color = textPrimary)
                    Text("Рост: ${d.height ?: "—"} см", color = textPrimary)
                    Text("Вес: ${d.weight ?: "—"} кг", color = textPrimary)
                    if (!d.email.isNullOrBlank()) Text("Email: ${d.email}", color = textPrimary)
                    if (!d.phone.isNullOrBlank()) Text("Телефон: ${d.phone}", color = textPrimary)
                    Spacer(Modifier.height(16.dp))

                    Text("Жалобы", style = MaterialTheme.typography.titleSmall, color = natureGreen)
                    Text(d.complaints ?: "—", color = textPrimary)
                    Spacer(Modifier.height(16.dp))

                    Text("Цикл", style = MaterialTheme.typography.titleSmall, color = natureGreen)
                    Text("Возраст первой менструации: ${d.menarcheAge ?: "—"}", color = textPrimary)
                    Text("Последняя менструация: ${d.lastMenstruationDate ?: "—"}", color = textPrimary)
                    // The two known codes get Russian labels. Any other value is shown as stored,
                    // and null shows a dash.
                    Text("Регулярность: ${when (d.menstruationRegularity) {
                        "regular" -> "Регулярный"
                        "irregular" -> "Нерегулярный"
                        else -> d.menstruationRegularity ?: "—"
                    }}", color = textPrimary)
                    // The day suffix is printed even when the value is the dash.
                    Text("Длительность: ${d.menstruationDuration ?: "—"} дн.", color = textPrimary)
                    Spacer(Modifier.height(16.dp))

                    Text("Беременности", style = MaterialTheme.typography.titleSmall, color = natureGreen)
                    Text("Всего: ${d.pregnanciesTotal ?: "—"}", color = textPrimary)
                    Text("Роды: ${d.pregnanciesBirths ?: "—"}", color = textPrimary)
                    Text("Контрацепция: ${d.contraceptionMethod ?: "—"}", color = textPrimary)
                    Spacer(Modifier.height(16.dp))

                    Text("Аллергии: ${d.allergies ?: "—"}", color = textPrimary)
                    Text("Семейный анамнез: ${d.familyHistory ?: "—"}", color = textPrimary)

                    Spacer(Modifier.height(8.dp))
                    // completedAt is shown exactly as received, without date formatting.
                    Text("Дата заполнения: ${d.completedAt ?: "—"}", color = textSecondary, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}
