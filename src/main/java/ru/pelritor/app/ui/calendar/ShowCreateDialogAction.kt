/*
 * A no-argument callback that sets the shared showCreateDialog state to true.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState

class ShowCreateDialogAction(private val showCreateDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showCreateDialog.value = true
    }
}
