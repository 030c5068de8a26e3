package ru.pelritor.app.data.model

/**
 * One phone contact sent on its own; the server answers 409 when it already has it.
 */
data class ContactImportRequest(
    val name: String,
    val phones: List<String>,
    val emails: List<String>,
    val notes: List<String>
)
