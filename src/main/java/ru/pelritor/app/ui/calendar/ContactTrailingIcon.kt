/*
 * Supplies the trailing arrow for a contact dropdown field; it reads the expanded flag each time
 * it composes, so the icon follows the menu's open state.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun rememberContactTrailingIcon(
    contactDropdownExpanded: MutableState<Boolean>,
): @Composable () -> Unit =
    @Composable {
        ExposedDropdownMenuDefaults.TrailingIcon(
            expanded = contactDropdownExpanded.value,
        )
    }
