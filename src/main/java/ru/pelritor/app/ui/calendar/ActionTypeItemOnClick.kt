/*
 * Click handler for one action-type menu entry: it stores the entry's key and label as the
 * selection, then closes the menu.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState

private class ActionTypeItemOnClick(
    private val key: String,
    private val label: String,
    private val selectedActionTypeState: MutableState<Pair<String, String>>,
    private val actionTypeDropdownExpandedState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        selectedActionTypeState.value = key to label
        actionTypeDropdownExpandedState.value = false
    }
}
