/*
 * Emits one menu item per action type pair, in list order, with the second element as the item
 * text.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Элементы дропдауна типа действия. */
internal class ActionTypeMenuContent(
    private val actionTypes: List<Pair<String, String>>,
    private val selectedActionType: MutableState<Pair<String, String>?>,
    private val actionTypeDropdownExpanded: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Each pair is split into a code and a display name; an empty list leaves the menu with no
        // items.
        for ((typeCode, typeName) in actionTypes) {
            DropdownMenuItem(
                text = { Text(typeName) },
                onClick = remember(typeCode, typeName) {
                    {
                        // Stores the whole pair, so the field shows the name and submit later
                        // sends the code, then closes the menu by clearing the shared flag.
                        selectedActionType.value = typeCode to typeName
                        actionTypeDropdownExpanded.value = false
                    }
                },
            )
        }
    }
}
