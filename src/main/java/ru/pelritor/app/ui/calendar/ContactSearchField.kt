/*
 * Draws a contact search text field anchored to an exposed dropdown, with all mutable state owned
 * by the caller. Typing goes through a remembered change handler. The dropdown shows a searching
 * row, a not-found row, or one row per contact. Picking a contact stores it, copies its full name
 * into the query and closes the menu.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import ru.pelritor.app.data.model.ContactSearchItem

/**
 * isSearchingContacts and contacts are plain values fixed for each instance, while the three
 * MutableState fields are read and written live.
 */
@Suppress("FunctionName")
private class ContactSearchField(
    private val onSearchContacts: (String) -> Unit,
    private val contactSearchQueryState: MutableState<String>,
    private val contactDropdownExpandedState: MutableState<Boolean>,
    private val isSearchingContacts: Boolean,
    private val contacts: List<ContactSearchItem>,
    private val selectedContactState: MutableState<ContactSearchItem?>,
) {

    /**
     * Must be called with the scope of an enclosing ExposedDropdownMenuBox; with(scope) brings
     * menuAnchor and ExposedDropdownMenu into reach.
     */
    @Composable
    operator fun invoke(scope: ExposedDropdownMenuBoxScope) {
        with(scope) {
            val contactSearchQuery = contactSearchQueryState.value
            OutlinedTextField(
                value = contactSearchQuery,
                onValueChange =
                    remember(onSearchContacts) {
                        // Keyed only on onSearchContacts, so the handler is rebuilt just when that
                        // callback changes; the state holders are taken from the first build.
                        ContactSearchChanged(
                            onSearchContacts = onSearchContacts,
                            contactSearchQuery = contactSearchQueryState,
                            contactDropdownExpanded = contactDropdownExpandedState,
                        )
                    },
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .menuAnchor(),
                label = {
                    Text("Контакт")
                },
                trailingIcon = {
                    ContactTrailingIconContent(
                        contactDropdownExpanded = contactDropdownExpandedState,
                    )()
                },
                singleLine = true,
            )

            ExposedDropdownMenu(
                expanded = contactDropdownExpandedState.value,
                onDismissRequest =
                    remember {
                        CollapseContactDropdown(contactDropdownExpanded = contactDropdownExpandedState)
                    },
            ) {
                // Branches are tested in order, so an active search hides both the not-found row
                // and any contacts list.
                when {
                    isSearchingContacts -> {
                        DropdownMenuItem(
                            text = {
                                Text("Поиск контактов...")
                            },
                            onClick = {},
                        )
                    }

                    // "Nothing found" is only shown once the query is at least two characters long
                    contacts.isEmpty() &&
                        contactSearchQueryState.value.length >= 2 -> {
                        // Example: query "a" with no contacts falls to else and shows an empty
                        // menu; query "ab" with no contacts shows this row.
                        DropdownMenuItem(
                            text = {
                                Text("Контакты не найдены")
                            },
                            onClick = {},
                        )
                    }

                    else -> {
                        // A null phone becomes an empty string, leaving the label as the full name
                        // plus a trailing space.
                        contacts.forEach { contact ->
                            DropdownMenuItem(
                                text = {
                                    Text(
                                        "${contact.fullName} ${contact.phone.orEmpty()}",
                                    )
                                },
                                onClick =
                                    remember(contact) {
                                        {
                                            // Setting the query directly does not go through
                                            // onValueChange, so choosing a contact does not run
                                            // onSearchContacts.
                                            selectedContactState.value = contact
                                            contactSearchQueryState.value = contact.fullName
                                            contactDropdownExpandedState.value = false
                                        }
                                    },
                            )
                        }
                    }
                }
            }
        }
    }
}
