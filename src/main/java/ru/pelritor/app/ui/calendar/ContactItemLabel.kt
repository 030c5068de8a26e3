/*
 * Renders a contact's dropdown label, through either a lambda or a class, as the full name, a
 * space, then the phone; a null phone leaves the name followed by a trailing space.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import ru.pelritor.app.data.model.ContactSearchItem

@Composable
internal fun rememberContactItemLabel(contact: ContactSearchItem): @Composable () -> Unit =
    @Composable {
        Text("${contact.fullName} ${contact.phone ?: ""}")
    }

/** Подпись пункта в выпадающем списке контактов. */
internal class ContactItemLabel(private val c: ContactSearchItem) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = "${c.fullName} ${c.phone ?: ""}",
        )
    }
}
