package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState

/**
 * Writes the given flag straight into the contact dropdown's expanded state.
 */
internal class ContactDropdownExpandedSetter(
    private val contactDropdownExpanded: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(expanded: Boolean) {
        contactDropdownExpanded.value = expanded
    }
}
