/*
 * Composes the consultant's calendar: the month header and the tapped day's items at the top, then
 * upcoming and overdue actions, with a create dialog over it. Lists, action types, contact search
 * and errors come from CalendarViewModel's uiState; the selected date and the day items are local
 * state shared with the header. Creating, searching and completing go to the view model, while
 * opening an action navigates.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import java.time.LocalDate
import ru.pelritor.app.data.api.RetrofitClient
import ru.pelritor.app.data.model.CalendarDayItem
import ru.pelritor.app.data.model.UpcomingAction
import ru.pelritor.app.ui.navigation.ConsultantScaffold
import ru.pelritor.app.ui.navigation.Routes
import ru.pelritor.app.ui.theme.coralAccent
import ru.pelritor.app.ui.theme.natureGreen
import ru.pelritor.app.ui.theme.surfaceCard
import ru.pelritor.app.ui.theme.textPrimary
import ru.pelritor.app.ui.theme.textSecondary

/**
 * Календарь: сетка месяца с событиями выбранного дня, ближайшие и просроченные действия
 * (открыть, выполнить) и диалог создания действия или напоминания.
 */
@Composable
fun CalendarScreen(navController: NavController) {
    val viewModel: CalendarViewModel = viewModel()
    val uiState by viewModel.uiState.collectAsState()
    // Remembered once, so the header's day loads use the same ApiService reference across
    // recompositions.
    val api = remember { RetrofitClient.apiService }
    val scope = rememberCoroutineScope()
    // Plain remember: the selected day and its items are lost on rotation, while the view model's
    // lists are kept.
    val selectedDate = remember { mutableStateOf<LocalDate?>(null) }
    val dayItems = remember { mutableStateOf<List<CalendarDayItem>>(emptyList()) }
    val showCreateDialog = remember { mutableStateOf(false) }
    // Both handlers are rebuilt only when their key changes, so the rows get the same instances
    // across recompositions.
    val openAction = remember(navController) { CalendarScreenActionNavigator(navController) }
    val completeAction = remember(viewModel) { CalendarScreenActionCompleter(viewModel) }

    // The dialog stays up while the flag is true; both create callbacks close it right after
    // handing the input to the view model, without waiting for the result.
    if (showCreateDialog.value) {
        CreateActionDialog(
            contacts = uiState.searchContacts,
            actionTypes = uiState.actionTypes,
            isSearchingContacts = uiState.isSearchingContacts,
            onSearchContacts = viewModel::searchContacts,
            onDismiss = { showCreateDialog.value = false },
            onCreateAction = { contactId, type, plannedAt, notes ->
                viewModel.createAction(contactId, type, plannedAt, notes)
                showCreateDialog.value = false
            },
            onCreateReminder = { title, description, remindAt, contactId ->
                viewModel.createReminder(title, description, remindAt, contactId)
                showCreateDialog.value = false
            },
        )
    }

    ConsultantScaffold(
        navController = navController,
        title = "Календарь",
        actions = {
            IconButton(onClick = { navController.navigate(Routes.REMINDERS_LIST) }) {
                Icon(Icons.Default.Notifications, contentDescription = "Напоминания")
            }
            IconButton(onClick = ShowCreateDialogAction(showCreateDialog)) {
                Icon(Icons.Default.Add, contentDescription = "Создать")
            }
        },
    ) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding)) {
            // The content built from the shared states and scope is applied to this list scope,
            // ahead of the error and the action sections.
            CalendarLazyContent(selectedDate, scope, api, dayItems, navController)(this)
            // A view-model error shows as one item between that content and the action sections.
            uiState.error?.let { item { Text(it, color = coralAccent, modifier = Modifier.padding(16.dp)) } }
            // An empty list hides its section title too.
            if (uiState.upcomingActions.isNotEmpty()) {
                item { SectionTitle("Ближайшие действия", textPrimary) }
                items(uiState.upcomingActions) { CalendarActionRow(it, openAction, completeAction) }
            }
            if (uiState.overdueActions.isNotEmpty()) {
                // Overdue actions get a coral title.
                item { SectionTitle("Просроченные", coralAccent) }
                items(uiState.overdueActions) { CalendarActionRow(it, openAction, completeAction) }
            }
        }
    }
}

/**
 * Section heading in a colour the caller chooses.
 */
@Composable
private fun SectionTitle(text: String, color: Color) {
    Text(
        text,
        style = MaterialTheme.typography.titleSmall,
        color = color,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 4.dp)
    )
}

/**
 * A row for one upcoming or overdue action: tapping the card opens it, and the check button passes
 * only its id to complete it.
 */
@Composable
private fun CalendarActionRow(action: UpcomingAction, onOpen: (UpcomingAction) -> Unit, onComplete: (Int) -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 2.dp).clickable { onOpen(action) },
        shape = MaterialTheme.shapes.medium,
        colors = CardDefaults.cardColors(containerColor = surfaceCard)
    ) {
        Row(Modifier.fillMaxWidth().padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The colour dot uses the same gray fallback as the list cards.
            Box(
                Modifier.size(8.dp).clip(CircleShape)
                    .background(itemColor(action.color))
            )
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text("${action.actionLabel} — ${action.contactName ?: "—"}", color = textPrimary, style = MaterialTheme.typography.bodyMedium)
                // plannedAt is read as non-null here; its T separator is shown as a space.
                Text(action.plannedAt.replace("T", " "), color = textSecondary, style = MaterialTheme.typography.labelSmall)
            }
            // The icon button takes its own tap, so completing does not also open the action.
            IconButton(onClick = { onComplete(action.id) }) {
                Icon(Icons.Default.Check, contentDescription = "Выполнить", tint = natureGreen)
            }
        }
    }
}
