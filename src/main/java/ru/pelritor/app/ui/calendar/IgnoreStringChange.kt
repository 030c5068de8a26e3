/*
 * A (String) -> Unit whose invoke does nothing with the value it receives.
 */
package ru.pelritor.app.ui.calendar

internal class IgnoreStringChange : (String) -> Unit {
    override fun invoke(value: String) {
    }
}
