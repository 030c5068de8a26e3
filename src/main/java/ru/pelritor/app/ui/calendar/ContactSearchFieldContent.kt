/*
 * Draws the contact search field with its dropdown inside an exposed dropdown box. Typed text goes
 * to a ContactSearchChanged handler built from the search callback, the query state and the
 * expanded flag. The menu's rows come from ContactDropdownMenuContent, which uses the same shared
 * states. Dismissing the menu collapses it through CollapseContactDropdown.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import ru.pelritor.app.data.model.ContactSearchItem

internal class ContactSearchFieldContent(
    private val onSearchContacts: (String) -> Unit,
    private val contactSearchQuery: MutableState<String>,
    private val contactDropdownExpanded: MutableState<Boolean>,
    private val isSearchingContacts: Boolean,
    private val contacts: List<ContactSearchItem>,
    private val selectedContact: MutableState<ContactSearchItem?>,
) {
    @Composable
    operator fun invoke(boxScope: ExposedDropdownMenuBoxScope) {
        // This reads the query state during composition, so the field recomposes and shows new
        // text whenever the query changes.
        val currentQuery = contactSearchQuery.value
        with(boxScope) {
            OutlinedTextField(
                value = currentQuery,
                onValueChange = remember(onSearchContacts) {
                    ContactSearchChanged(onSearchContacts, contactSearchQuery, contactDropdownExpanded)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .menuAnchor(),
                singleLine = true,
                label = { Text("Контакт") },
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(expanded = contactDropdownExpanded.value)
                },
            )
            ExposedDropdownMenu(
                expanded = contactDropdownExpanded.value,
                onDismissRequest = remember { CollapseContactDropdown(contactDropdownExpanded) },
                content = {
                    ContactDropdownMenuContent(
                        isSearchingContacts,
                        contacts,
                        contactSearchQuery,
                        selectedContact,
                        contactDropdownExpanded,
                    )(this)
                },
            )
        }
    }
}
