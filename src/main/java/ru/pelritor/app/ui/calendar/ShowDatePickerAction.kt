package ru.pelritor.app.ui.calendar

import android.app.DatePickerDialog

/**
 * Click callback that opens the date dialog it was given.
 * Wraps a prebuilt dialog as a plain click callback; each call shows it again.
 */
internal class ShowDatePickerAction(private val datePickerDialog: DatePickerDialog) : () -> Unit {
    override fun invoke() {
        datePickerDialog.show()
    }
}
