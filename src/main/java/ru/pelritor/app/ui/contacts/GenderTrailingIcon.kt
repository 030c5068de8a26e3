/*
 * Composable that draws the standard dropdown arrow. The arrow's direction follows the shared
 * gender-menu expanded flag, and reading the flag here recomposes it on change.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun GenderTrailingIcon(genderExpanded: MutableState<Boolean>) {
    ExposedDropdownMenuDefaults.TrailingIcon(
        expanded = genderExpanded.value
    )
}
