/*
 * Draws the dropdown arrow for the contact field from the shared expanded flag, so the arrow
 * redraws whenever that flag changes.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
internal class ContactTrailingIconContent(
    private val contactDropdownExpanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        ExposedDropdownMenuDefaults.TrailingIcon(expanded = contactDropdownExpanded.value)
    }
}
