/*
 * Text-change callback that stores each new string in the held phone state without any formatting.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.runtime.MutableState

internal class PhoneValueChange(
    private val phone: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        phone.value = value
    }
}
