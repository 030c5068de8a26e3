/*
 * Text-change handler that discards every value and touches no state.
 */
package ru.pelritor.app.ui.contacts

object EditContactDialogIgnoreText : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
