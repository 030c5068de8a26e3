/*
 * Text-change callback that stores each new string into the held email state exactly as typed.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.runtime.MutableState

internal class EmailValueChange(
    private val email: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        email.value = value
    }
}
