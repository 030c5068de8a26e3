/*
 * Wraps a success flag and a list of ConversationItem entries, with no pagination metadata.
 */
package ru.pelritor.app.data.model

data class ConversationsResponse(
    val success: Boolean,
    val data: List<ConversationItem>,
)
