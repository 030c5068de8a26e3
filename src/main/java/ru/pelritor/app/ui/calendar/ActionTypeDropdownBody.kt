/*
 * Draws the action type picker inside an exposed dropdown box: a read-only text field showing the
 * chosen type's display name, and a menu listing every type. Shared MutableState objects connect
 * the parts: the selected pair and the expanded flag are read here and written by the clicks in
 * ActionTypeMenuContent.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** Поле выбора и меню типа действия. */
@OptIn(ExperimentalMaterial3Api::class)
internal class ActionTypeDropdownBody(
    private val selectedActionType: MutableState<Pair<String, String>?>,
    private val actionTypeDropdownExpanded: MutableState<Boolean>,
    private val actionTypes: List<Pair<String, String>>,
) {

    @Composable
    operator fun invoke(anchorScope: ExposedDropdownMenuBoxScope) {
        // The menu and menuAnchor are members of ExposedDropdownMenuBoxScope, so they can only be
        // reached through the scope supplied by the enclosing box.
        with(anchorScope) {
            val currentActionType = selectedActionType.value
            // Shows the second element of the selected pair, or an empty string before anything is
            // picked; because the field is readOnly, typing does not change it.
            OutlinedTextField(
                value = currentActionType?.second ?: "",
                onValueChange = IgnoreStringChange(),
                modifier = Modifier.fillMaxWidth().menuAnchor(),
                readOnly = true,
                label = { Text("Тип действия") },
                trailingIcon = { TrailingIconContent(actionTypeDropdownExpanded)() },
                singleLine = true,
            )
            val menuExpanded = actionTypeDropdownExpanded.value
            ExposedDropdownMenu(
                expanded = menuExpanded,
                onDismissRequest = remember {
                    // remember keeps one collapse handler across recompositions instead of
                    // creating a new object each time.
                    CollapseActionTypeDropdown(actionTypeDropdownExpanded)
                },
                content = { ActionTypeMenuContent(actionTypes, selectedActionType, actionTypeDropdownExpanded)(this) },
            )
        }
    }
}
