package ru.pelritor.app.ui.contacts

/**
 * No-op action: invoking it does nothing and returns Unit.
 */
object ContactInfoTabAction3 : () -> Unit {
    override fun invoke() = Unit
}
