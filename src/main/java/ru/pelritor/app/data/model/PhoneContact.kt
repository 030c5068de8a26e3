/*
 * Groups one contact's name with its phone numbers and email addresses.
 */
package ru.pelritor.app.data.model

data class PhoneContact(
    val name: String,
    val phones: List<String>,
    val emails: List<String>
)
