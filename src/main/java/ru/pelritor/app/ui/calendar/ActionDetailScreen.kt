/*
 * Shows one calendar action fetched by its id and lets the user mark it as done. A LaunchedEffect
 * loads the detail into remembered state. That state picks one of three views: a spinner while
 * loading, a not-found message when loading ended without data, and the detail column otherwise.
 * The completion button calls the API in the remembered scope and navigates back on success.
 * Errors from either call are caught and dropped, so the user sees the not-found text or nothing
 * happens.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.pelritor.app.data.api.RetrofitClient
import ru.pelritor.app.data.model.ActionDetail
import ru.pelritor.app.ui.navigation.ConsultantScaffold
import ru.pelritor.app.ui.theme.natureGreen
import ru.pelritor.app.ui.theme.textPrimary
import ru.pelritor.app.ui.theme.textSecondary

@Composable
fun ActionDetailScreen(
    actionId: Int,
    navController: NavController
) {
    val api = remember { RetrofitClient.apiService }
    // Stays null when the response is unsuccessful, when its success flag is not true, or when the
    // call throws; that null then selects the not-found view.
    var action by remember { mutableStateOf<ActionDetail?>(null) }
    var isLoading by remember { mutableStateOf(true) }
    // Cancelled when the screen leaves the composition; its work resumes on the main thread.
    val scope = rememberCoroutineScope { Dispatchers.Main }

    // Keyed on actionId, so a new id restarts the fetch, while recompositions with the same id do
    // not fetch again.
    LaunchedEffect(actionId) {
        try {
            val response = api.getActionDetail(actionId)
            if (response.isSuccessful && response.body()?.success == true) {
                action = response.body()!!.data
            }
        } catch (_: Exception) {
        }
        // Runs after a success and after a caught exception alike, so a failed load ends in the
        // not-found view rather than an endless spinner.
        isLoading = false
    }

    ConsultantScaffold(
        title = "Действие",
        navController = navController,
        showBackButton = true
    ) { padding ->
        if (isLoading) {
            Box(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
            // Leaves the content lambda early so nothing but the spinner is composed in this pass.
            return@ConsultantScaffold
        }

        if (action == null) {
            Box(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentAlignment = Alignment.Center
            ) {
                Text("Действие не найдено", color = textSecondary)
            }
            return@ConsultantScaffold
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // action is a delegated var, so the null check above gives no smart cast; the check
            // still guarantees a value within this composition pass, hence the !! calls.
            Text(action!!.actionLabel, color = textPrimary, style = MaterialTheme.typography.headlineSmall)
            Spacer(modifier = Modifier.height(16.dp))

            // A missing contact name is shown as a dash.
            Text(
                "Контакт: ${action!!.contactName ?: "—"}",
                color = textPrimary,
                style = MaterialTheme.typography.bodyLarge
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text("Фаза: ${action!!.phaseLabel}", color = textSecondary, style = MaterialTheme.typography.bodyMedium)
            Spacer(modifier = Modifier.height(8.dp))
            // Replaces the T separator of a date-time string with a space for display; a null time
            // shows a dash.
            Text(
                "Запланировано: ${action!!.plannedAt?.replace("T", " ") ?: "—"}",
                color = textSecondary,
                style = MaterialTheme.typography.bodyMedium
            )

            // The notes and result lines, each with its own spacer, appear only when their text is
            // non-blank.
            if (!action!!.notes.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(8.dp))
                Text("Заметка: ${action!!.notes}", color = textSecondary, style = MaterialTheme.typography.bodyMedium)
            }

            if (!action!!.result.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(8.dp))
                Text("Результат: ${action!!.result}", color = natureGreen, style = MaterialTheme.typography.bodyMedium)
            }

            Spacer(modifier = Modifier.height(24.dp))

            // Compared against true, so both false and null show the button.
            if (action!!.isCompleted != true) {
                // Each tap launches its own request; a failed or rejected request leaves the
                // screen as it is.
                Button(
                    onClick = {
                        scope.launch {
                            try {
                                // The screen pops only when the server has completed the action.
                                val response = api.completeAction(action!!.id)
                                if (response.isSuccessful && response.body()?.success == true) {
                                    navController.popBackStack()
                                }
                            } catch (_: Exception) {
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = natureGreen)
                ) { Text("✓ Выполнить") }
            }
        }
    }
}
