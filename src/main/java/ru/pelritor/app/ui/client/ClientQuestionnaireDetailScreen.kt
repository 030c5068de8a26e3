/*
 * Shows one client health questionnaire: it fetches the detail for the given id from the API, then
 * renders a spinner, an error text or the filled-in fields inside a Scaffold with a back button.
 * Three remembered state values are written by the loading coroutine and read by the UI, and each
 * write triggers recomposition. isLoading is cleared after a success or a caught failure, which
 * moves the screen off the spinner. Most missing fields are printed with a dash placeholder
 * instead of being hidden.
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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import ru.pelritor.app.data.api.RetrofitClient
import ru.pelritor.app.data.model.HealthQuestionnaireDetail
import ru.pelritor.app.ui.theme.backgroundWarm
import ru.pelritor.app.ui.theme.coralAccent
import ru.pelritor.app.ui.theme.textPrimary
import ru.pelritor.app.ui.theme.textSecondary

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClientQuestionnaireDetailScreen(questionnaireId: Int, navController: NavController) {
    // remember keeps one service reference across recompositions instead of reading the singleton
    // on every frame.
    val apiService = remember { RetrofitClient.apiService }
    
    var detail by remember { mutableStateOf<HealthQuestionnaireDetail?>(null) }
    // Starts true so the very first frame shows the spinner before any request has run.
    var isLoading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    
    // Keyed on questionnaireId, so recomposition does not refetch, while a new id cancels the
    // running load and starts another.
    LaunchedEffect(questionnaireId) {
        // The child coroutine belongs to the effect scope, so it is cancelled together with the
        // effect when the screen leaves composition.
        launch {
            try {
                val response = apiService.getClientQuestionnaireDetail(questionnaireId)
                // Both the HTTP status and the body's success flag must pass; for example, a 200
                // response with success = false falls to the generic message.
                if (response.isSuccessful && response.body()?.success == true) {
                    detail = response.body()!!.data
                } else {
                    errorMessage = "Ошибка загрузки"
                }
            } catch (e: CancellationException) {
                // Rethrowing lets cancellation stop the coroutine instead of being shown as an
                // error, and it also skips the isLoading update below.
                throw e
            } catch (e: Exception) {
                // Other exceptions, such as network failures, show their own message, or the
                // generic text when the message is null.
                errorMessage = e.message ?: "Ошибка загрузки"
            }
            // Runs after both the success path and the caught-error path, so the spinner never
            // outlives a finished request.
            isLoading = false
        }
    }
    
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Анкета здоровья") },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Назад")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = backgroundWarm
                )
            )
        }
    ) { paddingValues ->
        if (isLoading) {
            Box(
                modifier = Modifier.fillMaxSize().padding(paddingValues),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        } else if (errorMessage != null) {
            Box(
                modifier = Modifier.fillMaxSize().padding(paddingValues),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = errorMessage!!,
                    color = coralAccent
                )
            }
        } else if (detail != null) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                // Null fields render a dash placeholder, so a null height shows "Рост: — см" with
                // the unit still attached.
                Text("ФИО: ${detail!!.fullName ?: "—"}", style = MaterialTheme.typography.titleMedium, color = textPrimary)
                Text("Дата рождения: ${detail!!.birthDate ?: "—"}", color = textPrimary)
                Text("Пол: ${detail!!.gender ?: "—"}", color = textPrimary)
                Text("Возраст: ${detail!!.age ?: "—"}", color = textPrimary)
                Text("Рост: ${detail!!.height ?: "—"} см", color = textPrimary)
                Text("Вес: ${detail!!.weight ?: "—"} кг", color = textPrimary)
                // Email and phone lines are left out entirely when null or blank, unlike the
                // dash-filled fields above.
                if (!detail!!.email.isNullOrBlank()) Text("Email: ${detail!!.email}", color = textPrimary)
                if (!detail!!.phone.isNullOrBlank()) Text("Телефон: ${detail!!.phone}", color = textPrimary)
                Spacer(modifier = Modifier.height(8.dp))
                // Остальные поля анкеты
                Text("Часов сна: ${detail!!.sleepHours ?: "—"}", color = textPrimary)
                Text("Качество сна: ${detail!!.sleepQuality ?: "—"}", color = textPrimary)
                // Lists are shown only when non-empty and are joined with a comma and a space, so
                // ["a","b"] becomes "a, b".
                if (!detail!!.currentConcerns.isNullOrEmpty()) {
                    Text("Жалобы: ${detail!!.currentConcerns?.joinToString(", ")}", color = textPrimary)
                }
                if (!detail!!.improvementGoals.isNullOrEmpty()) {
                    Text("Цели: ${detail!!.improvementGoals?.joinToString(", ")}", color = textPrimary)
                }
                if (!detail!!.additionalInfo.isNullOrBlank()) {
                    Text("Дополнительно: ${detail!!.additionalInfo}", color = textPrimary)
                }
                Spacer(modifier = Modifier.height(8.dp))
                // Known status codes map to Russian labels; an unknown code is shown raw, and a
                // null code shows a dash.
                Text("Статус: ${when (detail!!.status) {
                    "new" -> "Новая"
                    "viewed" -> "Просмотрена"
                    "completed" -> "Заполнена"
                    else -> detail!!.status ?: "—"
                }}", color = textPrimary)
                // The completion date is printed exactly as the API sent it, without any
                // formatting.
                Text("Дата заполнения: ${detail!!.completedAt ?: "—"}", color = textSecondary, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
