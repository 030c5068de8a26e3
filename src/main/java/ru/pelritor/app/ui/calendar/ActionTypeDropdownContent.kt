/*
 * Fills the action type dropdown with one row per key and label pair. Each row shows the label,
 * and clicking it stores that pair and closes the menu through the shared state.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class ActionTypeDropdownContent(
    private val actionTypes: List<Pair<String, String>>,
    private val selectedActionType: MutableState<Pair<String, String>>,
    private val actionTypeDropdownExpanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(exposedDropdownMenuScope: ColumnScope) {
        actionTypes.forEach { (key, label) ->
            DropdownMenuItem(
                text = { ActionTypeItemText(label)() },
                onClick = remember(key, label) {
                    SelectActionType(key, label, selectedActionType, actionTypeDropdownExpanded)
                },
            )
        }
    }
}
