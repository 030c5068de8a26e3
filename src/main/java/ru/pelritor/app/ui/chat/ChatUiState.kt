/*
 * Holds one immutable snapshot of a chat screen's messages, loading flag, error text, conversation
 * and contact name.
 */
package ru.pelritor.app.ui.chat

import ru.pelritor.app.data.model.ChatMessage

data class ChatUiState(
    val messages: List<ChatMessage> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val conversationId: Int = 0,
    val contactName: String = ""
)
