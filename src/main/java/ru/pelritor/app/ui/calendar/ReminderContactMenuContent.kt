/*
 * Chooses what the reminder contact dropdown shows, checking in order: a loading row while a
 * search runs, then a no-results row, then one selectable row per contact.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import ru.pelritor.app.data.model.ContactSearchItem

@Composable
internal fun rememberReminderContactMenuContent(
    isSearchingContacts: Boolean,
    contacts: List<ContactSearchItem>,
    reminderContactQuery: MutableState<String>,
    reminderContact: MutableState<ContactSearchItem?>,
    reminderContactDropdownExpanded: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit =
    @Composable {
        when {
            isSearchingContacts -> {
                DropdownMenuItem(
                    text = { Text("Поиск...") },
                    onClick = emptyMenuAction(),
                )
            }

            // No results are reported only for queries of two or more characters, which matches
            // when a search is sent; an empty list with a shorter query falls through to the else
            // branch and shows no rows.
            contacts.isEmpty() && reminderContactQuery.value.length >= 2 -> {
                DropdownMenuItem(
                    text = { Text("Ничего не найдено") },
                    onClick = noContactsMenuAction(),
                )
            }

            else -> {
                // Clicking a row stores that contact, puts its full name in the query and closes
                // the menu.
                contacts.forEach { contact ->
                    DropdownMenuItem(
                        text = rememberContactItemLabel(contact),
                        onClick =
                            rememberContactSelectAction(
                                contact = contact,
                                reminderContact = reminderContact,
                                reminderContactQuery = reminderContactQuery,
                                reminderContactDropdownExpanded = reminderContactDropdownExpanded,
                            ),
                    )
                }
            }
        }
    }
