/*
 * Offers two ways to write a dropdown's expanded flag: a remembered lambda, rebuilt only when the
 * state object changes, and a class whose invoke assigns the same flag.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun rememberContactDropdownExpandedSetter(
    contactDropdownExpanded: MutableState<Boolean>,
): (Boolean) -> Unit =
    remember(contactDropdownExpanded) {
        { value: Boolean -> contactDropdownExpanded.value = value }
    }

internal class ContactDropdownExpandedSetter(
    private val contactDropdownExpanded: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(expanded: Boolean) {
        contactDropdownExpanded.value = expanded
    }
}
