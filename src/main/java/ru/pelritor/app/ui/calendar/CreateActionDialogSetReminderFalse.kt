/*
 * Switches the dialog to action mode by setting the isReminder flag to false.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState

internal class CreateActionDialogSetReminderFalse(
    private val isReminder: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isReminder.value = false
    }
}
