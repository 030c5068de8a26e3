/*
 * Supplies the trailing arrow for the reminder contact field; it reads the expanded flag while
 * composing, so the icon flips as the menu opens or closes.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun rememberReminderContactTrailingIcon(
    reminderContactDropdownExpanded: MutableState<Boolean>,
): @Composable () -> Unit =
    @Composable {
        ExposedDropdownMenuDefaults.TrailingIcon(
            expanded = reminderContactDropdownExpanded.value,
        )
    }
