/*
 * Holds one chat message read from JSON by Gson; SerializedName maps the snake_case keys to
 * camelCase properties.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class ChatMessage(
    val id: Int,
    @SerializedName("conversation_id") val conversationId: Int,
    val type: String = "text",
    val message: String?,
    val data: Map<String, Any>?,
    @SerializedName("from_user") val fromUser: Boolean,
    @SerializedName("sender_name") val senderName: String?,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("read_at") val readAt: String?
)
