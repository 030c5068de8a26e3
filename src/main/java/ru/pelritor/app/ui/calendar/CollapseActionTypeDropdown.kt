/*
 * Closes the action type menu by setting its shared expanded flag to false. It takes no arguments.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState

internal class CollapseActionTypeDropdown(
    private val actionTypeDropdownExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        actionTypeDropdownExpanded.value = false
    }
}
