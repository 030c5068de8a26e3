/*
 * Click callback that opens the given TimePickerDialog; the class is private to this file.
 */
package ru.pelritor.app.ui.calendar

import android.app.TimePickerDialog

private class CreateActionDialogShowTimePicker(
    private val timePickerDialog: TimePickerDialog
) : Function0<Unit> {
    override fun invoke() {
        timePickerDialog.show()
    }
}
