/*
 * Loads one reminder by id and lets the user complete, postpone or delete it. A LaunchedEffect
 * fills two remembered state values, reminder and isLoading, and the scaffold content picks one of
 * three views from them: a spinner, a not-found message, or the detail column. Each action button
 * starts a request in the composition's coroutine scope and pops the back stack only on a
 * confirmed success. On failure or a caught exception, the screen stays as it was. The buttons
 * exist only in the detail branch, so they cannot be pressed until a reminder has loaded.
 */
package ru.pelritor.app.ui.calendar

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
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import kotlinx.coroutines.launch
import ru.pelritor.app.data.api.RetrofitClient
import ru.pelritor.app.data.model.ReminderDetail
import ru.pelritor.app.ui.navigation.ConsultantScaffold
import ru.pelritor.app.ui.theme.coralAccent
import ru.pelritor.app.ui.theme.natureGreen
import ru.pelritor.app.ui.theme.textPrimary
import ru.pelritor.app.ui.theme.textSecondary

@Composable
fun ReminderDetailScreen(
    reminderId: Int,
    navController: NavController,
) {
    // Remembered so that recompositions keep the same service reference instead of reading
    // RetrofitClient again.
    val service = remember { RetrofitClient.apiService }
    // This scope belongs to this composition, so requests launched from the buttons are cancelled
    // once the screen leaves composition, for example after popBackStack.
    val coroutineScope = rememberCoroutineScope()
    // Stays null when the request throws, the HTTP status fails, the body is missing or its
    // success flag is false, and every one of those cases ends in the not-found view.
    var reminder by remember { mutableStateOf<ReminderDetail?>(null) }
    // Starts true so the first frame shows the spinner rather than the not-found message before
    // the request has returned.
    var isLoading by remember { mutableStateOf(true) }

    // Keyed on reminderId, so the load runs again only when the id changes, not on each
    // recomposition.
    LaunchedEffect(reminderId) {
        try {
            val response = service.getReminderDetail(reminderId)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.success) {
                    reminder = body.data
                }
            }
        } catch (_: Exception) {
        }
        // Reached after success, HTTP failure and swallowed exceptions alike, so every finished
        // attempt replaces the spinner with either the detail or the not-found text.
        isLoading = false
    }

    ConsultantScaffold(
        navController = navController,
        title = "Напоминание",
        showBackButton = true,
    ) { padding ->
        if (isLoading) {
            // The scaffold's padding is applied first so the spinner centres within the area the
            // scaffold leaves free.
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else if (reminder == null) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text("Напоминание не найдено", color = textSecondary)
            }
        } else {
            // The reminder property is delegated, so it cannot be smart-cast; this branch runs
            // only after the check above found it non-null.
            val r = reminder!!
            // Every T in the string is replaced with a space, not just one separator, and a null
            // time shows a dash.
            val remindAt = r.remindAt?.replace("T", " ") ?: "—"
            // Null becomes empty, so the isNotBlank check below hides the description and its
            // spacer for both null and whitespace-only text.
            val description = r.description ?: ""
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(24.dp)
            ) {
                Text(r.title, color = textPrimary, style = MaterialTheme.typography.headlineSmall)
                Spacer(Modifier.height(16.dp))
                if (description.isNotBlank()) {
                    Text(description, color = textSecondary, style = MaterialTheme.typography.bodyLarge)
                    Spacer(Modifier.height(8.dp))
                }
                Text("Запланировано: $remindAt", color = textSecondary, style = MaterialTheme.typography.bodyMedium)
                // The contact row and its spacer appear only when contactName is non-null; an
                // empty name still shows the label.
                r.contactName?.let {
                    Spacer(Modifier.height(8.dp))
                    Text("Контакт: $it", color = natureGreen, style = MaterialTheme.typography.bodyMedium)
                }
                Spacer(Modifier.height(24.dp))
                Button(
                    onClick = {
                        coroutineScope.launch {
                            try {
                                // Pops back only when both the HTTP status and the body's
                                // success flag say it worked; otherwise the screen stays open.
                                val resp = service.completeReminder(reminderId)
                                if (resp.isSuccessful && resp.body()?.success == true) {
                                    navController.popBackStack()
                                }
                            } catch (_: Exception) {}
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = natureGreen),
                ) { Text("Выполнено") }
                Spacer(Modifier.height(8.dp))
                // Only reminderId is sent, so the five-minute delay in the label is not passed
                // with the request.
                OutlinedButton(
                    onClick = {
                        coroutineScope.launch {
                            try {
                                // Like complete and delete, this pops back only when both the
                                // HTTP status and the body's success flag say it worked.
                                val resp = service.postponeReminder(reminderId)
                                if (resp.isSuccessful && resp.body()?.success == true) {
                                    navController.popBackStack()
                                }
                            } catch (_: Exception) {}
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                ) { Text("Отложить на 5 минут") }
                Spacer(Modifier.height(8.dp))
                TextButton(
                    onClick = {
                        coroutineScope.launch {
                            try {
                                // Same pattern as complete: only a confirmed delete closes the
                                // screen.
                                val resp = service.deleteReminder(reminderId)
                                if (resp.isSuccessful && resp.body()?.success == true) {
                                    navController.popBackStack()
                                }
                            } catch (_: Exception) {}
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.textButtonColors(contentColor = coralAccent),
                ) { Text("Удалить") }
            }
        }
    }
}
