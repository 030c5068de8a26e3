package ru.pelritor.app.ui.chat

import ru.pelritor.app.data.model.ChatMessage

// Key of a message item: its id
private class MessageIdSelector : Function1<ChatMessage, Any> {
    override fun invoke(message: ChatMessage): Any {
        // Two messages sharing an id would give duplicate item keys.
        return message.id
    }
}
