/*
 * Handles each edit of the contact search text: it stores the text, requests matches and opens the
 * dropdown.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState

/** Обработчик изменения текста поиска контакта. */
internal class ContactSearchChanged(
    private val onSearchContacts: (String) -> Unit,
    private val contactSearchQuery: MutableState<String>,
    private val contactDropdownExpanded: MutableState<Boolean>,
) : (String) -> Unit {

    override fun invoke(query: String) {
        contactSearchQuery.value = query
        // A single character, e.g. "a", is stored without a search; the dropdown opens regardless.
        if (query.length >= 2) {
            onSearchContacts(query)
        }
        contactDropdownExpanded.value = true
    }
}
