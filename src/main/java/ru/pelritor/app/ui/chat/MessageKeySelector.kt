/*
 * Turns a per-message key lambda into an index-based lookup, and an index outside items throws.
 */
package ru.pelritor.app.ui.chat

import ru.pelritor.app.data.model.ChatMessage

// Удобный слепок-ключ для ленивой колонки
class MessageKeySelector(
    val key: ChatMessage.() -> Any,
    val items: List<ChatMessage>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
