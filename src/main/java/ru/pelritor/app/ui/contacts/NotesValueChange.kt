/*
 * Text-change callback that writes each new string into the held notes state unchanged.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.runtime.MutableState

internal class NotesValueChange(
    private val notes: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        notes.value = value
    }
}
