/*
 * Switches the dialog to reminder mode by setting the isReminder flag to true.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState

internal class CreateActionDialogSetReminderTrue(
    private val isReminder: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isReminder.value = true
    }
}
