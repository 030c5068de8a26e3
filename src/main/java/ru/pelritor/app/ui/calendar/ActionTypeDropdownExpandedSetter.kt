/*
 * Writes the given Boolean into the shared action type expanded flag, which opens or closes that
 * menu.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState

internal class ActionTypeDropdownExpandedSetter(
    private val actionTypeDropdownExpanded: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        actionTypeDropdownExpanded.value = value
    }
}
