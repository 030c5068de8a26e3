/*
 * Shows the consultant's reminders, letting the user create a new reminder tied to a contact found
 * by search. The first load runs when the screen is first composed. Until it ends, a spinner
 * shows; after that the screen shows either a message or the reminder cards. The create dialog's
 * search and create callbacks run in the screen's coroutine scope and write into the same
 * remembered state. A successful create calls loadReminders again. The single error value is shown
 * as the empty-state text when there are no reminders, and otherwise as a coral row above the
 * cards.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.pelritor.app.data.api.RetrofitClient
import ru.pelritor.app.data.model.ContactSearchItem
import ru.pelritor.app.data.model.CreateReminderRequest
import ru.pelritor.app.data.model.ReminderListItem
import ru.pelritor.app.ui.navigation.ConsultantScaffold
import ru.pelritor.app.ui.theme.coralAccent
import ru.pelritor.app.ui.theme.textSecondary

@Composable
fun RemindersListScreen(navController: NavController) {
    // Kept in remember, so every recomposition reuses the same service reference.
    val apiService = remember {
        RetrofitClient.apiService
    }

    var reminders by remember { mutableStateOf<List<ReminderListItem>>(emptyList()) }
    // Starts true so the spinner covers the first request. Nothing sets it back to true, so a
    // reload after a create replaces the list without showing the spinner again.
    var isLoading by remember { mutableStateOf(true) }
    var showCreateDialog by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }

    val coroutineScope = rememberCoroutineScope()

    // Contact search state
    var contacts by remember { mutableStateOf<List<ContactSearchItem>>(emptyList()) }
    var isSearchingContacts by remember { mutableStateOf(false) }
    // Holds the latest search so the next query can cancel it.
    var searchJob by remember { mutableStateOf<Job?>(null) }

    // Each call launches its own coroutine and asks for the fixed arguments 1 and 50. A
    // non-success status, or a body whose success flag is not true, leaves reminders and error as
    // they were.
    fun loadReminders() {
        coroutineScope.launch {
            try {
                val response = apiService.getRemindersList(1, 50)

                if (response.isSuccessful && response.body()?.success == true) {
                    reminders = response.body()!!.data
                }
            } catch (e: Exception) {
                // The message can be null. In that case the empty state falls back to its default
                // text.
                error = e.message
            } finally {
                // This runs on failure too, so a failed first load leaves the spinner and shows
                // the error in place of the empty-state text.
                isLoading = false
            }
        }
    }

    // Keyed on Unit, so this runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        loadReminders()
    }

    if (showCreateDialog) {
        CreateReminderOnlyDialog(
            contacts = contacts,
            isSearchingContacts = isSearchingContacts,
            onSearchContact = { query ->
                // A newer query cancels the running search, so an older answer cannot replace its results.
                searchJob?.cancel()
                searchJob = coroutineScope.launch {
                    isSearchingContacts = true
                    // A thrown exception is swallowed, and a rejected response changes nothing, so
                    // in both cases the previous contacts stay in the dialog.
                    try {
                        // Each search replaces contacts with the server's matches.
                        val response = apiService.searchContacts(query)
                        if (response.isSuccessful && response.body()?.success == true) {
                            contacts = response.body()!!.data
                        }
                    } catch (e: Exception) {
                    } finally {
                        isSearchingContacts = false
                    }
                }
            },
            onDismiss = { showCreateDialog = false },
            onCreate = { title, body, remindAt, contactId ->
                coroutineScope.launch {
                    // Clears any earlier message so that only this attempt's outcome is shown.
                    error = null
                    try {
                        val response = apiService.createReminder(
                            CreateReminderRequest(
                                contactId = contactId,
                                title = title,
                                description = body,
                                remindAt = remindAt,
                            )
                        )
                        // Only the HTTP status is checked here; the body's success flag is not
                        // read for a create.
                        if (response.isSuccessful) {
                            // The list is fetched again rather than updated locally, so the new
                            // reminder appears only if the reload succeeds.
                            loadReminders()
                        } else error = "Не удалось создать напоминание"
                    } catch (e: Exception) {
                        error = "Не удалось создать напоминание"
                    }
                }
                showCreateDialog = false
            },
        )
    }

    ConsultantScaffold(
        navController = navController,
        title = "Напоминания",
        showBackButton = true,
        actions = {
            IconButton(onClick = { showCreateDialog = true }) {
                Icon(Icons.Default.Add, contentDescription = "Создать")
            }
        },
    ) { paddingValues ->
        if (isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }
        } else if (reminders.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.Center,
            ) {
                // When the list is empty, an error replaces the "no reminders" text.
                Text(error ?: "Нет напоминаний", color = textSecondary)
            }
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // This shows an error while older reminders stay visible, for example a failed
                // create after a successful load.
                error?.let { item { Text(it, color = coralAccent) } }
                items(reminders) { reminder ->
                    ReminderCard(reminder = reminder, navController = navController)
                }
            }
        }
    }
}
