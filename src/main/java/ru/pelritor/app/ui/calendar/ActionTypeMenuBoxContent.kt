/*
 * Draws an exposed dropdown for choosing one action type from a fixed list of code and label
 * pairs. The selected pair and the expanded flag are shared MutableState objects. They are read
 * during composition and written by item clicks and by dismissal. The text field only displays the
 * label; every change comes from the menu.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterial3Api::class)
private class ActionTypeMenuBoxContent(
    private val selectedActionType: MutableState<Pair<String, String>?>,
    private val actionTypeDropdownExpanded: MutableState<Boolean>,
    private val actionTypes: List<Pair<String, String>>
) {
    /**
     * Must run inside an ExposedDropdownMenuBox content lambda, because menuAnchor and
     * ExposedDropdownMenu need that box's scope.
     */
    @Composable
    operator fun invoke(scope: ExposedDropdownMenuBoxScope) {
        with(scope) {
            // The field is read-only, so onValueChange does nothing. With no selection it shows an
            // empty string.
            OutlinedTextField(
                value = selectedActionType.value?.second ?: "",
                onValueChange = {},
                modifier = Modifier.fillMaxWidth().menuAnchor(),
                readOnly = true,
                label = { Text("Тип действия") },
                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = actionTypeDropdownExpanded.value) },
                singleLine = true,
            )
            ExposedDropdownMenu(
                expanded = actionTypeDropdownExpanded.value,
                onDismissRequest = { actionTypeDropdownExpanded.value = false },
            ) {
                // A click stores both code and label and then closes the menu. The check icon
                // marks every item whose code equals the selected code.
                actionTypes.forEach { (code, label) ->
                    DropdownMenuItem(
                        text = { Text(label) },
                        onClick = {
                            selectedActionType.value = Pair(code, label)
                            actionTypeDropdownExpanded.value = false
                        },
                        leadingIcon = if (selectedActionType.value?.first == code) {
                            { Icon(Icons.Default.Check, null) }
                        } else null,
                    )
                }
            }
        }
    }
}
