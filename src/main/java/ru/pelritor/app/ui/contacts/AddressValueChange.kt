/*
 * Text-change callback that copies each new string into the held address state as entered.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.runtime.MutableState

internal class AddressValueChange(
    private val address: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        address.value = value
    }
}
