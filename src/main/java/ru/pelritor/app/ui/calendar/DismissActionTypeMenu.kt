/*
 * Dismiss callback for the action-type menu; it always writes false, so dismissal only ever closes
 * the menu.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState

private class DismissActionTypeMenu(
    private val actionTypeDropdownExpandedState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        actionTypeDropdownExpandedState.value = false
    }
}
