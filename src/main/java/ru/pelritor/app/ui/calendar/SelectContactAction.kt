/*
 * A callable made for one contact c; when invoked, it selects c, replaces the search text with c's
 * full name and closes the contact dropdown.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState
import ru.pelritor.app.data.model.ContactSearchItem

internal class SelectContactAction(
    private val c: ContactSearchItem,
    private val selectedContact: MutableState<ContactSearchItem?>,
    private val contactSearchQuery: MutableState<String>,
    private val contactDropdownExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        selectedContact.value = c
        contactSearchQuery.value = c.fullName
        contactDropdownExpanded.value = false
    }
}
