/*
 * Text-change callback that writes each new notes value into its MutableState, replacing the
 * earlier text; private to this file.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState

private class CreateActionDialogActionNotesChanged(
    private val actionNotes: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        actionNotes.value = value
    }
}
