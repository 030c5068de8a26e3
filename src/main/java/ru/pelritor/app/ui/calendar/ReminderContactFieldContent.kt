/*
 * Builds the body of an exposed dropdown box for choosing the contact a reminder should call.
 * Typing updates the shared query state, may start a search through the caller's callback, and
 * opens the menu. The menu content comes from rememberReminderContactMenuContent, which shows a
 * loading row, a no-results row or the contact list. Selecting a contact writes the shared
 * contact, query and expanded states, so all three must be the same objects the caller reads.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import ru.pelritor.app.data.model.ContactSearchItem

@Composable
internal fun rememberReminderContactFieldContent(
    onSearchContacts: (String) -> Unit,
    reminderContactQuery: MutableState<String>,
    reminderContactDropdownExpanded: MutableState<Boolean>,
    isSearchingContacts: Boolean,
    contacts: List<ContactSearchItem>,
    reminderContact: MutableState<ContactSearchItem?>,
): @Composable ExposedDropdownMenuBoxScope.() -> Unit =
    @Composable {
        // The handler is kept across recompositions and rebuilt only when the search callback
        // changes; the menu opens on every edit, even when no search is sent.
        val onReminderContactQueryChange =
            remember(onSearchContacts) {
                { query: String ->
                    reminderContactQuery.value = query
                    // Search starts only after at least two characters
                    if (query.length >= 2) {
                        onSearchContacts(query)
                    }
                    reminderContactDropdownExpanded.value = true
                }
            }
        val trailingContactIcon = rememberReminderContactTrailingIcon(
            reminderContactDropdownExpanded = reminderContactDropdownExpanded,
        )
        // menuAnchor ties the menu's position and width to this field, and it can only be called
        // inside the box scope.
        OutlinedTextField(
            value = reminderContactQuery.value,
            onValueChange = onReminderContactQueryChange,
            modifier = Modifier
                .fillMaxWidth()
                .menuAnchor(),
            label = { Text("Напомнить позвонить контакту") },
            trailingIcon = trailingContactIcon,
            singleLine = true,
        )
        val dismissDropdown = rememberReminderContactDropdownDismiss(
            reminderContactDropdownExpanded = reminderContactDropdownExpanded,
        )
        // Visibility follows the same expanded flag that typing sets and that selection or
        // dismissal clears.
        ExposedDropdownMenu(
            expanded = reminderContactDropdownExpanded.value,
            onDismissRequest = dismissDropdown,
            content = rememberReminderContactMenuContent(
                isSearchingContacts = isSearchingContacts,
                contacts = contacts,
                reminderContactQuery = reminderContactQuery,
                reminderContact = reminderContact,
                reminderContactDropdownExpanded = reminderContactDropdownExpanded,
            ),
        )
    }
