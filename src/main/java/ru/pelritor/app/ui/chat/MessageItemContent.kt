/*
 * Draws the message bubble at a given index and wires its copy and delete actions to
 * ChatViewModel.
 */
package ru.pelritor.app.ui.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.pelritor.app.data.model.ChatMessage

// Контент отдельного пузыря
class MessageItemContent(
    val items: List<ChatMessage>,
    val viewModel: ChatViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val message = items[index]
        // isCurrentUser comes from fromUser, and delete uses the captured message's id rather than
        // the index.
        MessageBubble(
            message = message,
            isCurrentUser = message.fromUser,
            onCopy = { viewModel.copyToClipboard(it) },
            onDelete = { viewModel.deleteMessage(message.id) }
        )
    }
}
