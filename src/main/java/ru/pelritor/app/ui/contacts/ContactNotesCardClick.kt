/*
 * Click handler for the contact notes card that deliberately does nothing.
 */
package ru.pelritor.app.ui.contacts

object ContactNotesCardClick : () -> Unit {
    override fun invoke() = Unit
}
