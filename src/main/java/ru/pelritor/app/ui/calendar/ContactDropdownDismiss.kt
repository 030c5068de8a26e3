/*
 * Builds a remembered callback that closes a contact dropdown by setting its shared expanded flag
 * to false.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun rememberContactDropdownDismiss(
    contactDropdownExpanded: MutableState<Boolean>,
): () -> Unit =
    remember(contactDropdownExpanded) {
        { contactDropdownExpanded.value = false }
    }
