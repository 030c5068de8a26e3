/*
 * Copies each requested expanded value into shared state, so opening and closing both pass through
 * here.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState

private class ContactDropdownExpandedChangeHandler(
    private val contactDropdownExpanded: MutableState<Boolean>
) : ((Boolean) -> Unit) {
    override fun invoke(expanded: Boolean) {
        contactDropdownExpanded.value = expanded
    }
}
