/*
 * Asks for a new calendar action or a reminder in one dialog. Two chips switch isReminder, which
 * picks between the reminder and action field groups. The confirm button hands every state and
 * both create callbacks to CreateActionDialogConfirm. The date and time states are shared by both
 * modes, while the contact and text states are kept apart per mode.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.LocalTime
import ru.pelritor.app.data.model.ContactSearchItem

/**
 * Диалог календаря: создаёт действие (контакт, тип, дата, время, заметка) или напоминание
 * (заголовок, описание, дата, время, необязательный контакт).
 */
@Composable
fun CreateActionDialog(
    contacts: List<ContactSearchItem>,
    actionTypes: List<Pair<String, String>>,
    isSearchingContacts: Boolean,
    onSearchContacts: (String) -> Unit,
    onDismiss: () -> Unit,
    onCreateAction: (contactId: Int, actionType: String, plannedAt: String, notes: String?) -> Unit,
    onCreateReminder: (title: String, description: String?, remindAt: String, contactId: Int?) -> Unit,
) {
    // false means the action form, which is the one shown first.
    val isReminder = remember { mutableStateOf(false) }
    val selectedDate = remember { mutableStateOf(LocalDate.now()) }
    // Starts at the current time with seconds and nanoseconds cut to zero, so it is exact to the
    // minute.
    val selectedTime = remember { mutableStateOf(LocalTime.now().withSecond(0).withNano(0)) }
    // Action and reminder keep separate contact and text states, so switching modes does not carry
    // a chosen contact across.
    val selectedContact = remember { mutableStateOf<ContactSearchItem?>(null) }
    val selectedActionType = remember { mutableStateOf<Pair<String, String>?>(null) }
    val actionNotes = remember { mutableStateOf("") }
    val reminderTitle = remember { mutableStateOf("") }
    val reminderDesc = remember { mutableStateOf("") }
    val reminderContact = remember { mutableStateOf<ContactSearchItem?>(null) }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (isReminder.value) "Новое напоминание" else "Новое действие") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Selected when isReminder is false; its click handler is built around the
                    // same state.
                    FilterChip(
                        selected = !isReminder.value,
                        onClick = CreateActionDialogSetReminderFalse(isReminder),
                        label = { Text("Действие") },
                    )
                    FilterChip(
                        selected = isReminder.value,
                        onClick = CreateActionDialogSetReminderTrue(isReminder),
                        label = { Text("Напоминание") },
                    )
                }
                // Switching modes removes the other field group from composition, so state that
                // ActionFields remembers itself, such as its contact search query, starts over
                // next time, while the states held here keep their values.
                if (isReminder.value) {
                    ReminderFields(
                        contacts, isSearchingContacts, onSearchContacts,
                        selectedDate, selectedTime, reminderTitle, reminderDesc, reminderContact,
                    )
                } else {
                    // Receives the shared date and time and the action-only states, which it edits
                    // in place.
                    ActionFields(
                        contacts, actionTypes, isSearchingContacts, onSearchContacts,
                        selectedDate, selectedTime, selectedContact, selectedActionType, actionNotes,
                    )
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = CreateActionDialogConfirm(
                    onCreateReminder, onCreateAction, selectedDate, selectedTime, isReminder, reminderTitle,
                    reminderDesc, reminderContact, selectedContact, selectedActionType, actionNotes,
                )
            ) { Text("Создать") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Отмена") } },
    )
}
