package ru.pelritor.app.ui.calendar

import android.app.TimePickerDialog

private class ShowTimePickerAction(
    private val timePickerDialog: TimePickerDialog
) : (() -> Unit) {
    override fun invoke() = timePickerDialog.show()
}
