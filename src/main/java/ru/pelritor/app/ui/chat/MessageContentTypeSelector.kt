/*
 * Maps a list index to the content type that the lambda computes for that message, and an index
 * outside items throws.
 */
package ru.pelritor.app.ui.chat

import ru.pelritor.app.data.model.ChatMessage

// Универсальный тип контента
class MessageContentTypeSelector(
    val contentType: ChatMessage.() -> Any?,
    val items: List<ChatMessage>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
