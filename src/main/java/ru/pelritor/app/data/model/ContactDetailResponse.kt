/*
 * Pairs a success flag with the single ContactDetail that a response returns.
 */
package ru.pelritor.app.data.model

data class ContactDetailResponse(
    val success: Boolean,
    val data: ContactDetail
)
