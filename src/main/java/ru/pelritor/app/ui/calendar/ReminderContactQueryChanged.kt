/*
 * Handles typing in the reminder contact search field. It always stores the query and opens the
 * dropdown, but it searches only once the query reaches two characters.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState

private class ReminderContactQueryChanged(
    private val onSearchContacts: (String) -> Unit,
    private val reminderContactQuery: MutableState<String>,
    private val reminderContactDropdownExpanded: MutableState<Boolean>
) : Function1<String, Unit> {
    override fun invoke(query: String) {
        reminderContactQuery.value = query
        // An empty or one-character query updates the field but skips the search callback.
        if (query.length >= 2) onSearchContacts(query)
        reminderContactDropdownExpanded.value = true
    }
}
