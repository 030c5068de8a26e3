/*
 * Callback that replaces the shared notes state with each edited notes value.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState

internal class ActionNotesChangeHandler(
    private val actionNotes: MutableState<String>
) : ((String) -> Unit) {
    override fun invoke(value: String) {
        actionNotes.value = value
    }
}
