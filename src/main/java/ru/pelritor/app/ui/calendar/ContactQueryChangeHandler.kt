/*
 * Handles contact query edits: it stores the text, asks for a search at two or more characters,
 * and opens the dropdown.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState

private class ContactQueryChangeHandler(
    private val onSearchContacts: ((String) -> Unit),
    private val contactQuery: MutableState<String>,
    private val contactDropdownExpanded: MutableState<Boolean>
) : ((String) -> Unit) {
    override fun invoke(query: String) {
        contactQuery.value = query
        // Search only once the query has at least two characters
        if (query.length >= 2) onSearchContacts(query)
        // The dropdown opens even when the query is too short to search.
        contactDropdownExpanded.value = true
    }
}
