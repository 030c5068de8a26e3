/*
 * Writes each edited reminder title into its MutableState, replacing the previous value.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState

internal class ReminderTitleChanged(
    private val reminderTitle: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        reminderTitle.value = value
    }
}
