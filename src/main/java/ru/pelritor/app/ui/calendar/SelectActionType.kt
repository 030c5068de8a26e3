/*
 * Click handler for an action type row. It first stores the key and label as the selected pair,
 * then closes the menu by clearing the expanded flag.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState

internal class SelectActionType(
    private val key: String,
    private val label: String,
    private val selectedActionType: MutableState<Pair<String, String>>,
    private val actionTypeDropdownExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        selectedActionType.value = key to label
        actionTypeDropdownExpanded.value = false
    }
}
