/*
 * Click callback that shows the prebuilt time dialog on every call.
 */
package ru.pelritor.app.ui.calendar

import android.app.TimePickerDialog

internal class ShowTimePickerAction(private val timePickerDialog: TimePickerDialog) : () -> Unit {
    override fun invoke() {
        timePickerDialog.show()
    }
}
