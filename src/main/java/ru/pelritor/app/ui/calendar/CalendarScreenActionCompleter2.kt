/*
 * Passes each received action id straight to the view model's completeAction, and is visible only
 * inside this file.
 */
package ru.pelritor.app.ui.calendar

private class CalendarScreenActionCompleter2(
    private val viewModel: CalendarViewModel
) : Function1<Int, Unit> {
    override fun invoke(actionId: Int) {
        viewModel.completeAction(actionId)
    }
}
