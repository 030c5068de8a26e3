/*
 * Builds a remembered handler for contact search text that stores the query, asks for a search
 * when the query is long enough, and opens the dropdown.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun rememberContactQueryChanged(
    onSearchContacts: (String) -> Unit,
    contactSearchQuery: MutableState<String>,
    contactDropdownExpanded: MutableState<Boolean>,
): (String) -> Unit =
    remember(onSearchContacts, contactSearchQuery, contactDropdownExpanded) {
        { query: String ->
            contactSearchQuery.value = query
            // Shorter queries skip the search but still open the menu; for example, "Iv" (length
            // 2) is searched and "I" is not.
            if (query.length >= 2) {
                onSearchContacts(query)
            }
            contactDropdownExpanded.value = true
        }
    }
