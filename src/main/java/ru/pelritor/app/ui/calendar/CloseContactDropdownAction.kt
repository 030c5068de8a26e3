/*
 * Closes the contact dropdown by setting its shared expanded flag to false.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState

private class CloseContactDropdownAction(
    private val contactDropdownExpanded: MutableState<Boolean>
) : (() -> Unit) {
    override fun invoke() {
        contactDropdownExpanded.value = false
    }
}
