/*
 * Pairs a success flag and a list of ContactItem entries with a PaginationMeta value.
 */
package ru.pelritor.app.data.model

data class ContactsResponse(
    val success: Boolean,
    val data: List<ContactItem>,
    val meta: PaginationMeta,
)
