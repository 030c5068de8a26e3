/*
 * Wraps the PhoneContact entries for import in a single contacts list.
 */
package ru.pelritor.app.data.model

data class ImportContactsRequest(
    val contacts: List<PhoneContact>
)
