/*
 * Click action that builds a reminder from the shared form state and passes it to onCreate, but
 * only when the title has non-whitespace text.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import ru.pelritor.app.data.model.ContactSearchItem

internal class CreateReminderClickAction(
    private val onCreate: ((String, String?, String, Int?) -> Unit),
    private val selectedDate: MutableState<LocalDate>,
    private val selectedTime: MutableState<LocalTime>,
    private val title: MutableState<String>,
    private val desc: MutableState<String>,
    private val contact: MutableState<ContactSearchItem?>
) : (() -> Unit) {
    override fun invoke() {
        // Joins date and time with a space and fixes the seconds at 00, so a time of 9:05 ends in
        // "09:05:00".
        val dateTimeStr =
            "${selectedDate.value.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))} ${
                selectedTime.value.format(
                    DateTimeFormatter.ofPattern("HH:mm")
                )
            }:00"
        // A blank title skips the call silently. A blank description becomes null, and with no
        // selected contact the id is null.
        if (title.value.isNotBlank()) {
            onCreate(
                title.value,
                desc.value.ifBlank { null },
                dateTimeStr,
                contact.value?.id
            )
        }
    }
}
