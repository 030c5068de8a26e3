/*
 * Shows a consultant's list of actions, narrowed by a screen filter and a local search box, and
 * lets the user create a new action from a dialog. ActionsListScreen holds the list and the
 * loading flag in MutableState objects and passes them to loadActions. loadActions fetches one
 * page of actions in a coroutine, narrows it by the filter, writes the result back and clears the
 * flag. Entering the screen or changing the filter loads the actions and the action types. A
 * successful create reloads the list, and the search box only filters what is already loaded.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.time.LocalDate
import ru.pelritor.app.data.api.ApiService
import ru.pelritor.app.data.api.RetrofitClient
import ru.pelritor.app.data.model.ActionListItem
import ru.pelritor.app.data.model.ContactSearchItem
import ru.pelritor.app.data.model.CreateActionRequest
import ru.pelritor.app.ui.navigation.ConsultantScaffold
import ru.pelritor.app.ui.theme.coralAccent
import ru.pelritor.app.ui.theme.textSecondary

@Composable
fun ActionsListScreen(
    navController: NavController,
    filter: String? = null
) {
    val apiService = remember { RetrofitClient.apiService }
    // Kept as a MutableState rather than a delegated var so loadActions can write into it from its
    // coroutine; the delegate below is read-only.
    val actionsState = remember { mutableStateOf<List<ActionListItem>>(emptyList()) }
    val actions by actionsState
    // Starts true so the spinner shows until the first load finishes; nothing sets it back to
    // true, so later reloads keep the old list on screen until the new one arrives.
    val isLoadingState = remember { mutableStateOf(true) }
    val isLoading by isLoadingState

    var showCreateDialog by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    var contacts by remember { mutableStateOf<List<ContactSearchItem>>(emptyList()) }
    var actionTypes by remember { mutableStateOf<List<Pair<String, String>>>(emptyList()) }
    var isSearchingContacts by remember { mutableStateOf(false) }
    var searchJob by remember { mutableStateOf<Job?>(null) }
    var searchQuery by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }

    // The keys match the ones loadActions filters on; a null or unknown filter gets the generic
    // title and the unfiltered list.
    val title = when (filter) {
        "active" -> "Активные действия"
        "overdue" -> "Просроченные действия"
        "today" -> "Действия на сегодня"
        "completed_today" -> "Выполнено сегодня"
        else -> "Действия"
    }

    // Keyed on filter, so the block reruns whenever the filter changes. loadActions only launches
    // a coroutine and returns, so the action types request below runs alongside the list load, not
    // after it.
    LaunchedEffect(filter) {
        loadActions(scope, apiService, filter, actionsState, isLoadingState)
        try {
            val typesResp = apiService.getActionTypes()
            if (typesResp.isSuccessful && typesResp.body()?.success == true) {
                val data = typesResp.body()!!.data
                // Flattens the grouped response into one list of (key, value) pairs in group
                // order; the group keys themselves are dropped.
                actionTypes = data.flatMap { group ->
                    group.value.items.map { (k, v) -> Pair(k, v) }
                }
            }
        } catch (e: Exception) {
            // Only this exception's message is shown; an unsuccessful types response leaves
            // actionTypes empty and sets no error.
            error = e.message
        }
    }

    if (showCreateDialog) {
        CreateActionOnlyDialog(
            contacts = contacts,
            actionTypes = actionTypes,
            isSearching = isSearchingContacts,
            onSearchContacts = { query ->
                // A newer query cancels the running search, so an older answer cannot replace its results.
                searchJob?.cancel()
                searchJob = scope.launch {
                    // Set inside the job, so each new search turns the indicator on again after
                    // the previous job was cancelled.
                    isSearchingContacts = true
                    try {
                        val resp = apiService.searchContacts(query)
                        if (resp.isSuccessful && resp.body()?.success == true) {
                            // An unsuccessful response or any caught exception, cancellation
                            // included, leaves the previous contacts in place.
                            contacts = resp.body()?.data ?: emptyList()
                        }
                    } catch (e: Exception) {
                    } finally {
                        isSearchingContacts = false
                    }
                }
            },
            onDismiss = { showCreateDialog = false },
            onCreate = { contactId, actionType, plannedAt, text ->
                scope.launch {
                    error = null
                    try {
                        // With a null contactId the coroutine returns before any request, so
                        // nothing is created and no error shows, yet the dialog still closes
                        // because that line runs outside the launch.
                        val response = apiService.createAction(
                            CreateActionRequest(contactId ?: return@launch, actionType, plannedAt, text)
                        )
                        // The list is refreshed once the server has created the action; otherwise
                        // the error shows. The dialog is closed right away, without waiting for it.
                        if (response.isSuccessful && response.body()?.success == true) {
                            // Reloads with the same filter the screen was opened with.
                            loadActions(scope, apiService, filter, actionsState, isLoadingState)
                        } else error = "Не удалось создать действие"
                    } catch (e: Exception) {
                        error = "Не удалось создать действие"
                    }
                }
                showCreateDialog = false
            }
        )
    }

    // Recomputed only when the list or the query changes. A match is a case-insensitive substring
    // of the contact name (null counts as empty), the label or the type; for example, the query
    // "call" keeps an action whose type is "CALL".
    val filteredActions = remember(actions, searchQuery) {
        if (searchQuery.isBlank()) actions else {
            actions.filter {
                (it.contactName ?: "").contains(searchQuery, ignoreCase = true) ||
                (it.actionLabel).contains(searchQuery, ignoreCase = true) ||
                it.actionType.contains(searchQuery, ignoreCase = true)
            }
        }
    }

    ConsultantScaffold(
        navController = navController,
        title = title,
        showBackButton = true,
        actions = {
            IconButton(onClick = { showCreateDialog = true }) {
                Icon(Icons.Default.Add, contentDescription = "Создать действие")
            }
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            OutlinedTextField(
                value = searchQuery,
                onValueChange = { searchQuery = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                placeholder = { Text("Поиск") },
                leadingIcon = { Icon(Icons.Default.Search, null) },
                trailingIcon = {
                    if (searchQuery.isNotEmpty()) {
                        IconButton(onClick = { searchQuery = "" }) {
                            Icon(Icons.Default.Close, null)
                        }
                    }
                },
                singleLine = true
            )
            // Stays visible until the next create attempt clears it; loading the list never
            // touches it.
            error?.let { Text(it, color = coralAccent, modifier = Modifier.padding(horizontal = 16.dp)) }

            // Loading is checked first, so the empty-state text cannot flash before the first
            // response.
            if (isLoading) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            } else if (filteredActions.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // A non-blank query means the search removed everything; otherwise the loaded
                    // list itself was empty.
                    Text(
                        if (searchQuery.isNotBlank()) "Ничего не найдено" else "Нет активных действий",
                        color = textSecondary
                    )
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    actionItems(filteredActions, navController)
                }
            }
        }
    }
}

// Loads the action list and narrows it down by the screen filter
internal fun loadActions(
    scope: CoroutineScope,
    apiService: ApiService,
    filter: String?,
    actions: MutableState<List<ActionListItem>>,
    isLoading: MutableState<Boolean>,
) {
    // Runs in the caller's scope and returns at once; the caller cannot wait for the load to
    // finish.
    scope.launch {
        try {
            // Only the first page of up to 100 actions is fetched; actions beyond it never appear
            // under any filter.
            val response = apiService.getActionsList(page = 1, perPage = 100)
            if (response.isSuccessful && response.body()?.success == true) {
                val allActions = response.body()!!.data
                // An action is open when it has no completedAt; every filter except
                // completed_today starts from this subset.
                val openActions = allActions.filter { it.completedAt == null }
                // An ISO yyyy-MM-dd string for the device's default time zone; the filters below
                // compare plain strings against it.
                val today = LocalDate.now().toString()
                actions.value = when (filter) {
                    "active" -> openActions
                    "overdue" -> openActions.filter { 
                        // This is a lexicographic comparison. A plannedAt on today with a time
                        // part such as "T09:00" sorts after the bare date string, so it counts as
                        // today rather than overdue.
                        it.plannedAt != null && it.plannedAt < today
                    }
                    "today" -> openActions.filter {
                        // The prefix match accepts both a bare date and a date followed by a time.
                        it.plannedAt != null && it.plannedAt.startsWith(today)
                    }
                    "completed_today" -> allActions.filter {
                        // Uses allActions because completed actions were removed from openActions.
                        it.completedAt != null && it.completedAt.startsWith(today)
                    }
                    else -> allActions
                }
            }
        } catch (e: Exception) {
        }
        // Reached after success, an unsuccessful response or a caught exception, so the spinner
        // always ends; an unsuccessful response leaves the previous list in place.
        isLoading.value = false
    }
}
