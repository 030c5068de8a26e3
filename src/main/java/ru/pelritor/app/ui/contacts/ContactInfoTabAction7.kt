package ru.pelritor.app.ui.contacts

/**
 * No-op action: invoking it does nothing and leaves all state untouched.
 */
object ContactInfoTabAction7 : () -> Unit {
    override fun invoke() = Unit
}
