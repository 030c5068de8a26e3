/*
 * Builds the dialog for creating a standalone reminder. CreateReminderOnlyDialog owns the five
 * form states (date, time, title, description and chosen contact). It passes the same MutableState
 * objects to ReminderFields, which edits them, and to the confirm button's click action, so both
 * work on one set of values. ReminderFields adds two states of its own for the contact search: the
 * query text and whether the dropdown is open. The contact list and the searching flag come from
 * the caller, and onSearchContact is handed down to the contact field content.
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

/** Диалог создания напоминания: заголовок, описание, дата, время и необязательный контакт. */
@Composable
fun CreateReminderOnlyDialog(
    contacts: List<ContactSearchItem>,
    isSearchingContacts: Boolean,
    onSearchContact: (String) -> Unit,
    onDismiss: () -> Unit,
    onCreate: (title: String, description: String?, remindAt: String, contactId: Int?) -> Unit,
) {
    // Defaults to today. remember keeps the value across recompositions while the dialog stays
    // composed, so a newly opened dialog starts from the current date again.
    val selectedDate = remember { mutableStateOf(LocalDate.now()) }
    // Seconds and nanoseconds are cleared so the preset starts on a whole minute, e.g.
    // 14:37:52.123 becomes 14:37:00.
    val selectedTime = remember { mutableStateOf(LocalTime.now().withSecond(0).withNano(0)) }
    val title = remember { mutableStateOf("") }
    val desc = remember { mutableStateOf("") }
    // Stays null until a contact is chosen in the search field.
    val reminderContact = remember { mutableStateOf<ContactSearchItem?>(null) }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Новое напоминание") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The fields get the state holders themselves, not their values, so edits made
                // inside ReminderFields are the values the confirm action later receives.
                ReminderFields(contacts, isSearchingContacts, onSearchContact, selectedDate, selectedTime, title, desc, reminderContact)
            }
        },
        confirmButton = {
            TextButton(
                onClick = CreateReminderClickAction(onCreate, selectedDate, selectedTime, title, desc, reminderContact)
            ) { Text("Создать") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Отмена") } },
    )
}

/** Поля напоминания: заголовок, описание, дата, время и поиск контакта. */
@Composable
internal fun ReminderFields(
    contacts: List<ContactSearchItem>,
    isSearchingContacts: Boolean,
    onSearchContacts: (String) -> Unit,
    selectedDate: MutableState<LocalDate>,
    selectedTime: MutableState<LocalTime>,
    reminderTitle: MutableState<String>,
    reminderDesc: MutableState<String>,
    reminderContact: MutableState<ContactSearchItem?>,
) {
    // These two states are used only by the contact field, so they live here and reset whenever
    // ReminderFields leaves composition.
    val reminderContactQuery = remember { mutableStateOf("") }
    val reminderContactDropdownExpanded = remember { mutableStateOf(false) }
    OutlinedTextField(
        value = reminderTitle.value,
        onValueChange = ReminderTitleChanged(reminderTitle),
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Заголовок") },
        singleLine = true,
    )
    // There is no singleLine here, unlike the title, so the description can wrap over several
    // lines.
    OutlinedTextField(
        value = reminderDesc.value,
        onValueChange = ReminderDescChanged(reminderDesc),
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Описание") },
    )
    // DateTimePickers writes the picked date and time straight into the dialog's own states.
    DateTimePickers(selectedDate, selectedTime)
    // The box reads its expanded flag from reminderContactDropdownExpanded. The content built
    // below gets that same state, along with the query, the search callback, the current results
    // and the contact state.
    ExposedDropdownMenuBox(
        expanded = reminderContactDropdownExpanded.value,
        onExpandedChange = ReminderContactDropdownChanged(reminderContactDropdownExpanded),
        content = rememberReminderContactFieldContent(
            onSearchContacts, reminderContactQuery, reminderContactDropdownExpanded,
            isSearchingContacts, contacts, reminderContact,
        ),
    )
}
