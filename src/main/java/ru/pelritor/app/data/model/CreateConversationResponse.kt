/*
 * Wraps a nullable ConversationItem with a success flag; message is nullable but has no default.
 */
package ru.pelritor.app.data.model

data class CreateConversationResponse(
    val success: Boolean,
    val data: ConversationItem?,
    val message: String?
)
