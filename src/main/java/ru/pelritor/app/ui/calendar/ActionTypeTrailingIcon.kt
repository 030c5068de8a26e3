/*
 * Draws the standard exposed-dropdown arrow icon, reading the shared expanded flag during
 * composition so the arrow follows the menu's open or closed state.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class ActionTypeTrailingIcon(
    private val actionTypeDropdownExpandedState: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ExposedDropdownMenuDefaults.TrailingIcon(
            expanded = actionTypeDropdownExpandedState.value,
        )
    }
}
