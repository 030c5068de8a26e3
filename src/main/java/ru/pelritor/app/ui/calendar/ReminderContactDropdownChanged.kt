/*
 * Copies each expand or collapse request into the reminder contact dropdown's MutableState, so the
 * dropdown's expanded flag follows the requested value.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState

internal class ReminderContactDropdownChanged(
    private val reminderContactDropdownExpanded: MutableState<Boolean>
) : Function1<Boolean, Unit> {
    override fun invoke(expanded: Boolean) {
        reminderContactDropdownExpanded.value = expanded
    }
}
