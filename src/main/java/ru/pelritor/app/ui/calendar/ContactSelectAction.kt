/*
 * Builds the click handler for one contact in the reminder dropdown, remembered per contact.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import ru.pelritor.app.data.model.ContactSearchItem

@Composable
internal fun rememberContactSelectAction(
    contact: ContactSearchItem,
    reminderContact: MutableState<ContactSearchItem?>,
    reminderContactQuery: MutableState<String>,
    reminderContactDropdownExpanded: MutableState<Boolean>,
): () -> Unit =
    remember(contact) {
        {
            // Selecting a contact puts its full name into the field so the text matches the chosen
            // entry, then closes the menu.
            reminderContact.value = contact
            reminderContactQuery.value = contact.fullName
            reminderContactDropdownExpanded.value = false
        }
    }
