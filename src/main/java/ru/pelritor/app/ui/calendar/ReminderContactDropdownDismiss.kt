/*
 * Builds a callback, kept across recompositions, that closes the reminder contact dropdown by
 * clearing its expanded flag.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun rememberReminderContactDropdownDismiss(
    reminderContactDropdownExpanded: MutableState<Boolean>,
): () -> Unit =
    remember {
        { reminderContactDropdownExpanded.value = false }
    }
