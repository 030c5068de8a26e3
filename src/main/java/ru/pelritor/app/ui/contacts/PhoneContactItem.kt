/*
 * Describes one device contact with its phones, emails and a mutable selection flag.
 */
package ru.pelritor.app.ui.contacts

data class PhoneContactItem(
    val id: String,
    val name: String,
    val phones: List<String>,
    val emails: List<String>,
    var isChecked: Boolean = false
)
