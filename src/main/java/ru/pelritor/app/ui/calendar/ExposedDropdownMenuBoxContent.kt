/*
 * Renders a contact picker made of a text field and a dropdown anchored to it, and must run inside
 * an ExposedDropdownMenuBox because Content is an extension on its scope. Typing writes the query
 * into the shared state, opens the menu and passes the text to onSearchContacts. The menu then
 * shows whatever isSearchingContacts and contacts held when this object was built. Picking a row
 * writes the contact and its name back into the caller-owned states and closes the menu.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import ru.pelritor.app.data.model.ContactSearchItem

internal class ExposedDropdownMenuBoxContent(
    private val onSearchContacts: (String) -> Unit,
    private val contactQueryState: MutableState<String>,
    private val contactDropdownExpandedState: MutableState<Boolean>,
    private val isSearchingContacts: Boolean,
    private val contacts: List<ContactSearchItem>,
    private val contactState: MutableState<ContactSearchItem?>,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun ExposedDropdownMenuBoxScope.Content() {
        // The onValueChange lambda is remembered with onSearchContacts as its key, so it is
        // rebuilt only when that callback changes.
        OutlinedTextField(
            value = contactQueryState.value,
            onValueChange = remember(onSearchContacts) {
                { query: String ->
                    contactQueryState.value = query
                    // The menu reopens on every keystroke, even after the user has dismissed it.
                    contactDropdownExpandedState.value = true
                    onSearchContacts(query)
                }
            },
            modifier = Modifier.fillMaxWidth().menuAnchor(),
            label = { Text("Контакт") },
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded = contactDropdownExpandedState.value)
            },
            singleLine = true
        )
        // Dismissing only closes the menu; the query and any chosen contact stay as they are.
        ExposedDropdownMenu(
            expanded = contactDropdownExpandedState.value,
            onDismissRequest = remember { { contactDropdownExpandedState.value = false } }
        ) {
            // The searching row wins over everything else, and the not-found row needs at least
            // two typed characters, so a one-letter query with no results falls through to an
            // empty list.
            if (isSearchingContacts) {
                // Placeholder row while the search is running; not selectable
                DropdownMenuItem(
                    text = { Text("Поиск...") },
                    onClick = {}
                )
            } else if (contacts.isEmpty() && contactQueryState.value.length >= 2) {
                // Placeholder row when the search returned nothing
                DropdownMenuItem(
                    text = { Text("Контакты не найдены") },
                    onClick = {}
                )
            } else {
                for (contact in contacts) {
                    // The row text is the full name, a space and the phone, so a contact without a
                    // phone ends in a trailing space.
                    DropdownMenuItem(
                        text = { Text(contact.fullName + " " + (contact.phone ?: "")) },
                        onClick = remember(contact) {
                            {
                                // Setting the query here does not go through onValueChange, so
                                // choosing a contact starts no new search.
                                contactState.value = contact
                                contactQueryState.value = contact.fullName
                                contactDropdownExpandedState.value = false
                            }
                        }
                    )
                }
            }
        }
    }
}
