/*
 * Holds an action-only dialog and the ActionFields group it shares with the combined calendar
 * dialog. The dialog owns the chosen date, time, contact, type and note as MutableStates;
 * ActionFields edits them in place and keeps only its search text and menu flags itself. The
 * confirm button hands the states and onCreate to CreateActionOnlyDialogSubmit.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.LocalTime
import ru.pelritor.app.data.model.ContactSearchItem

/** Диалог создания действия: контакт, тип, дата, время и заметка. */
@Composable
fun CreateActionOnlyDialog(
    contacts: List<ContactSearchItem>,
    actionTypes: List<Pair<String, String>>,
    isSearching: Boolean,
    onSearchContacts: (String) -> Unit,
    onDismiss: () -> Unit,
    onCreate: (contactId: Int?, actionTypeCode: String, executedAt: String, notes: String?) -> Unit,
) {
    // The date starts today and the time at the current minute, with seconds and nanoseconds
    // zeroed.
    val selectedDate = remember { mutableStateOf(LocalDate.now()) }
    val selectedTime = remember { mutableStateOf(LocalTime.now().withSecond(0).withNano(0)) }
    // Null until a contact is picked; onCreate takes a nullable contact id here, unlike the
    // combined dialog's action callback.
    val selectedContact = remember { mutableStateOf<ContactSearchItem?>(null) }
    // An action type is a pair of two strings, the same shape the dialog receives in actionTypes.
    val selectedActionType = remember { mutableStateOf<Pair<String, String>?>(null) }
    val actionNotes = remember { mutableStateOf("") }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Новое действие") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                ActionFields(
                    contacts, actionTypes, isSearching, onSearchContacts,
                    selectedDate, selectedTime, selectedContact, selectedActionType, actionNotes,
                )
            }
        },
        confirmButton = {
            TextButton(
                onClick = CreateActionOnlyDialogSubmit(
                    onCreate, selectedDate, selectedTime, selectedContact, selectedActionType, actionNotes,
                )
            ) { Text("Создать") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Отмена") } },
    )
}

/** Поля действия: поиск контакта, тип, дата, время и заметка. */
@Composable
internal fun ActionFields(
    contacts: List<ContactSearchItem>,
    actionTypes: List<Pair<String, String>>,
    isSearching: Boolean,
    onSearchContacts: (String) -> Unit,
    selectedDate: MutableState<LocalDate>,
    selectedTime: MutableState<LocalTime>,
    selectedContact: MutableState<ContactSearchItem?>,
    selectedActionType: MutableState<Pair<String, String>?>,
    actionNotes: MutableState<String>,
) {
    // The search text and both menu flags belong to this composable, so they reset whenever it
    // leaves composition.
    val contactSearchQuery = remember { mutableStateOf("") }
    val contactDropdownExpanded = remember { mutableStateOf(false) }
    val actionTypeDropdownExpanded = remember { mutableStateOf(false) }
    // The contact menu's expanded flag follows onExpandedChange through
    // ContactDropdownExpandedSetter; the field and the menu come from ContactSearchFieldContent
    // applied to this box's scope.
    ExposedDropdownMenuBox(
        expanded = contactDropdownExpanded.value,
        onExpandedChange = ContactDropdownExpandedSetter(contactDropdownExpanded),
    ) {
        ContactSearchFieldContent(
            onSearchContacts, contactSearchQuery, contactDropdownExpanded,
            isSearching, contacts, selectedContact,
        )(this)
    }
    // The type menu opens and closes from its own flag, kept apart from the contact menu's.
    ExposedDropdownMenuBox(
        expanded = actionTypeDropdownExpanded.value,
        onExpandedChange = ActionTypeDropdownExpandedSetter(actionTypeDropdownExpanded),
    ) {
        ActionTypeDropdownBody(selectedActionType, actionTypeDropdownExpanded, actionTypes)(this)
    }
    // Gets the caller's own date and time states, not copies of them.
    DateTimePickers(selectedDate, selectedTime)
    // The note is edited through ActionNotesChangeHandler on the caller's actionNotes state.
    OutlinedTextField(
        value = actionNotes.value,
        onValueChange = ActionNotesChangeHandler(actionNotes),
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Заметка") },
    )
}
