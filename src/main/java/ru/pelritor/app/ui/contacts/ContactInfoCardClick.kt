/*
 * Click handler for the contact info card that deliberately does nothing.
 */
package ru.pelritor.app.ui.contacts

object ContactInfoCardClick : () -> Unit {
    override fun invoke() = Unit
}
