/*
 * Draws the standard exposed dropdown arrow icon. Its direction follows the shared action type
 * expanded flag and updates when that state changes.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class TrailingIconContent(
    private val actionTypeDropdownExpanded: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        ExposedDropdownMenuDefaults.TrailingIcon(expanded = actionTypeDropdownExpanded.value)
    }
}
