/*
 * Builds the lazy-list content for a chat: a callable object, made through ChatMessagesItems, that
 * adds one list item per message in the current UI state, each drawn by MessageItemContent.
 */
package ru.pelritor.app.ui.chat

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

private class ChatMessagesItemsImpl(
    private val uiState: State<ChatUiState>,
    private val viewModel: ChatViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // The list is read once per call, so the item count, key lookups and content-type lookups
        // all use the same snapshot. An empty list adds no items.
        val messages = uiState.value.messages
        listScope.items(
            count = messages.size,
            key = MessageKeySelector({ id }, messages),
            contentType = MessageContentTypeSelector(DefaultContentType, messages),
        ) { index ->
            MessageItemContent(messages, viewModel)(this, index)
        }
    }
}

internal fun ChatMessagesItems(
    uiState: State<ChatUiState>,
    viewModel: ChatViewModel,
): (LazyListScope) -> Unit = ChatMessagesItemsImpl(uiState, viewModel)
