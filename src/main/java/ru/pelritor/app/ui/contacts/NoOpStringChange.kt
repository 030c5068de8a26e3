/*
 * Shared do-nothing string callback for read-only fields that still need an onValueChange handler.
 */
package ru.pelritor.app.ui.contacts

internal object NoOpStringChange : (String) -> Unit {
    override fun invoke(value: String) {}
}
