/*
 * Wraps a success flag and a list of ContactSearchItem entries, with no pagination metadata.
 */
package ru.pelritor.app.data.model

data class ContactSearchResponse(
    val success: Boolean,
    val data: List<ContactSearchItem>,
)
