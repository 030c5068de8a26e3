/*
 * Draws the standard dropdown arrow for the contact field as an object usable wherever a
 * composable lambda is expected.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Иконка выпадающего списка контактов. */
@OptIn(ExperimentalMaterial3Api::class)
internal class ContactDropdownTrailingIcon(
    private val contactDropdownExpanded: MutableState<Boolean>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Reading the flag here recomposes the arrow when it changes.
        ExposedDropdownMenuDefaults.TrailingIcon(expanded = contactDropdownExpanded.value)
    }
}
