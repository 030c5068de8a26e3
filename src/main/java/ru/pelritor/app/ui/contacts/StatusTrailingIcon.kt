/*
 * Composable trailing-icon slot that draws the Material3 dropdown arrow. Because invoke reads
 * statusExpanded.value, the icon recomposes and flips whenever the menu opens or closes.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class StatusTrailingIcon(
    private val statusExpanded: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ExposedDropdownMenuDefaults.TrailingIcon(expanded = statusExpanded.value)
    }
}
