/*
 * Turns a dropdown's expanded-change callback into a direct write of the reported value to shared
 * state.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState

private class ActionTypeExpandedChange(
    private val actionTypeDropdownExpandedState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(expanded: Boolean) {
        actionTypeDropdownExpandedState.value = expanded
    }
}
