/*
 * A shared no-op string callback that ignores every value it receives.
 */
package ru.pelritor.app.ui.calendar

private object EmptyStringHandler : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
