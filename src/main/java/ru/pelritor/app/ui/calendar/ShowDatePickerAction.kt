package ru.pelritor.app.ui.calendar

import android.app.DatePickerDialog

/**
 * Click callback that opens the date dialog it was given.
 */
private class ShowDatePickerAction(
    private val datePickerDialog: DatePickerDialog
) : (() -> Unit) {
    override fun invoke() = datePickerDialog.show()
}
