/*
 * Confirm handler for the create dialog. It reads the dialog's MutableState fields, builds one
 * timestamp string and then calls either the reminder callback or the action callback. The
 * isReminder flag picks the branch. If the chosen mode lacks a required field, neither callback
 * runs.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import ru.pelritor.app.data.model.ContactSearchItem

internal class CreateActionDialogConfirm(
    private val onCreateReminder: (String, String?, String, Int?) -> Unit,
    private val onCreateAction: (Int, String, String, String?) -> Unit,
    private val selectedDate: MutableState<LocalDate>,
    private val selectedTime: MutableState<LocalTime>,
    private val isReminder: MutableState<Boolean>,
    private val reminderTitle: MutableState<String>,
    private val reminderDesc: MutableState<String>,
    private val reminderContact: MutableState<ContactSearchItem?>,
    private val selectedContact: MutableState<ContactSearchItem?>,
    private val selectedActionType: MutableState<Pair<String, String>?>,
    private val actionNotes: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        val dateStr = selectedDate.value.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        val timeStr = selectedTime.value.format(DateTimeFormatter.ofPattern("HH:mm"))
        // The seconds are always ":00", so a picked time of 09:30 ends the string with "09:30:00"
        // after the yyyy-MM-dd date.
        val scheduledAt = "$dateStr $timeStr:00"

        // Reminder mode needs a non-blank title. A blank description is sent as null, and so is
        // the contact id when no contact is chosen.
        if (isReminder.value && reminderTitle.value.isNotBlank()) {
            onCreateReminder(
                reminderTitle.value,
                reminderDesc.value.takeIf { it.isNotBlank() },
                scheduledAt,
                reminderContact.value?.id
            )
        } else if (!isReminder.value && selectedContact.value != null && selectedActionType.value != null) {
            // Action mode needs both a contact and an action type, and the null checks above cover
            // the !! calls. Only the type pair's first element is sent, and blank notes become
            // null.
            onCreateAction(
                selectedContact.value!!.id,
                selectedActionType.value!!.first,
                scheduledAt,
                actionNotes.value.takeIf { it.isNotBlank() }
            )
        }
    }
}
