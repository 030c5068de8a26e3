/*
 * Builds the contact menu's rows from the search state. While a search runs it shows a loading
 * row, when a query gets no results it shows a not-found row, and otherwise it shows one row per
 * contact that selects that contact. The three cases are checked in that order, and only one
 * applies.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ru.pelritor.app.data.model.ContactSearchItem

internal class ContactDropdownMenuContent(
    private val isSearchingContacts: Boolean,
    private val contacts: List<ContactSearchItem>,
    private val contactSearchQuery: MutableState<String>,
    private val selectedContact: MutableState<ContactSearchItem?>,
    private val contactDropdownExpanded: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(exposedDropdownMenuScope: ColumnScope) {
        // The loading and not-found rows have empty click handlers, so tapping them does nothing.
        if (isSearchingContacts) {
            DropdownMenuItem(
                text = { Text("Ищем...") },
                onClick = {},
            )
        } else if (contacts.isEmpty() && contactSearchQuery.value.length >= 2) {
            DropdownMenuItem(
                text = { Text("Ничего не найдено") },
                onClick = {},
            )
        } else {
            contacts.forEach { contact ->
                DropdownMenuItem(
                    text = { Text(contact.fullName) },
                    onClick = remember(contact) {
                        SelectContactAction(contact, selectedContact, contactSearchQuery, contactDropdownExpanded)
                    },
                )
            }
        }
    }
}
