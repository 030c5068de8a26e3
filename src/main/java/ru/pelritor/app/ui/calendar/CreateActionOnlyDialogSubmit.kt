/*
 * Builds the submit action of the create dialog: it reads the date, time, contact, type and notes
 * states at call time and passes them to onCreate.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState
import java.time.LocalDate
import java.time.LocalTime
import ru.pelritor.app.data.model.ContactSearchItem

/** Сбор данных и вызов onCreate. */
internal class CreateActionOnlyDialogSubmit(
    private val onCreate: (contactId: Int?, actionTypeCode: String, executedAt: String, notes: String?) -> Unit,
    private val selectedDate: MutableState<LocalDate>,
    private val selectedTime: MutableState<LocalTime>,
    private val selectedContact: MutableState<ContactSearchItem?>,
    private val selectedActionType: MutableState<Pair<String, String>?>,
    private val actionNotes: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Joins date and time as "yyyy-MM-dd HH:mm:ss" with seconds fixed at zero, so a time of
        // 9:05 becomes "09:05:00".
        val executedAt = selectedDate.value
            .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd")) + " " +
            selectedTime.value
                .format(java.time.format.DateTimeFormatter.ofPattern("HH:mm")) + ":00"
        // Without both a contact and a type, nothing is sent and the call has no effect; blank
        // notes are sent as null.
        if (selectedContact.value != null && selectedActionType.value != null) {
            val contact = selectedContact.value!!
            onCreate(
                contact.id,
                selectedActionType.value!!.first,
                executedAt,
                actionNotes.value.ifBlank { null },
            )
        }
    }
}
