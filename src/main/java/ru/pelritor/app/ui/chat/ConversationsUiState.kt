/*
 * Immutable state for a conversation list, holding items, loading and error, a selection mode with
 * the chosen ids, and a deleting flag.
 */
package ru.pelritor.app.ui.chat

import ru.pelritor.app.data.model.ConversationItem

data class ConversationsUiState(
    val conversations: List<ConversationItem> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val isSelectionMode: Boolean = false,
    val selectedIds: Set<Int> = emptySet(),
    val isDeleting: Boolean = false
)
