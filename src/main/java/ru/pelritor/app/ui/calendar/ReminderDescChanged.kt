/*
 * Writes each edited reminder description into its MutableState, replacing the previous value.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState

internal class ReminderDescChanged(
    private val reminderDesc: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        reminderDesc.value = value
    }
}
