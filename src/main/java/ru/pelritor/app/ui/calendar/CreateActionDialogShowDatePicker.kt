/*
 * Click callback that opens the given DatePickerDialog; the class is private to this file.
 */
package ru.pelritor.app.ui.calendar

import android.app.DatePickerDialog

private class CreateActionDialogShowDatePicker(
    private val datePickerDialog: DatePickerDialog
) : Function0<Unit> {
    override fun invoke() {
        datePickerDialog.show()
    }
}
