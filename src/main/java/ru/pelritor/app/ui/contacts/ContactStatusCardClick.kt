/*
 * Click handler for the contact status card that deliberately does nothing.
 */
package ru.pelritor.app.ui.contacts

object ContactStatusCardClick : () -> Unit {
    override fun invoke() = Unit
}
