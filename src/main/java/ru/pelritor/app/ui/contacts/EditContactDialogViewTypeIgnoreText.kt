/*
 * Ignores every text change it receives and leaves all state untouched.
 */
package ru.pelritor.app.ui.contacts

object EditContactDialogViewTypeIgnoreText : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
