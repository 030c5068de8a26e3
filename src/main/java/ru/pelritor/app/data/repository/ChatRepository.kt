/*
 * Chat calls go through request, and each then turns a body with success false into a failure.
 * Lists and sent messages return only their data, message loading keeps the whole response, and
 * deletes fail with the server's message where it has one.
 */
package ru.pelritor.app.data.repository

import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import ru.pelritor.app.data.model.ChatMessage
import ru.pelritor.app.data.model.ConversationItem
import ru.pelritor.app.data.model.CreateConversationRequest
import ru.pelritor.app.data.model.MessagesResponse
import ru.pelritor.app.data.model.SendMessageRequest
import ru.pelritor.app.data.model.SimpleResponse

class ChatRepository {

    suspend fun getConversations(): Result<List<ConversationItem>> =
        request { getConversations() }.mapCatching { if (it.success) it.data else failed(null) }

    /**
     * A success that carries no data also fails; failed falls back to a generic text when the
     * message is null.
     */
    suspend fun createConversation(contactId: Int): Result<ConversationItem> =
        request { createConversation(CreateConversationRequest(contactId)) }
            .mapCatching { if (it.success) it.data ?: failed(it.message) else failed(it.message) }

    suspend fun deleteConversation(id: Int): Result<SimpleResponse> =
        request { deleteConversation(id) }.mapCatching { if (it.success) it else failed(it.message) }

    suspend fun getMessages(conversationId: Int): Result<MessagesResponse> =
        request { getMessages(conversationId) }.mapCatching { if (it.success) it else failed(null) }

    /**
     * A success with no message data fails too, but without the server's text.
     */
    suspend fun sendMessage(conversationId: Int, text: String): Result<ChatMessage> =
        request { sendMessage(conversationId, SendMessageRequest(text)) }
            .mapCatching { if (it.success) it.data ?: failed(null) else failed(null) }

    /**
     * The file goes as a multipart part named image, under its own file name, and is always typed
     * image/jpeg whatever it holds.
     */
    suspend fun sendImageMessage(conversationId: Int, file: File): Result<ChatMessage> {
        val part = MultipartBody.Part.createFormData(
            "image", file.name, file.asRequestBody("image/jpeg".toMediaType())
        )
        return request { sendMessageMultipart(conversationId, part) }
            .mapCatching { if (it.success) it.data ?: failed(null) else failed(null) }
    }

    suspend fun deleteMessage(conversationId: Int, messageId: Int): Result<SimpleResponse> =
        request { deleteMessage(conversationId, messageId) }
            .mapCatching { if (it.success) it else failed(it.message) }
}
