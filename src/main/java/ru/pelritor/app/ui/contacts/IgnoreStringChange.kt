/*
 * Do-nothing string-change callback, visible only within this file, that discards every value.
 */
package ru.pelritor.app.ui.contacts

private object IgnoreStringChange : (String) -> Unit {
    override fun invoke(value: String) {}
}
