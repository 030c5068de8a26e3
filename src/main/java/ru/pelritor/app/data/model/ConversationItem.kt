/*
 * Models one conversation read through Gson, mapping snake_case keys like contact_id and
 * unread_count onto camelCase properties.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * contactId is required, while the names, last-message fields and createdAt are nullable.
 */
data class ConversationItem(
    val id: Int,
    @SerializedName("contact_id") val contactId: Int,
    @SerializedName("contact_name") val contactName: String?,
    @SerializedName("user_name") val userName: String?,
    @SerializedName("last_message") val lastMessage: String?,
    @SerializedName("last_message_at") val lastMessageAt: String?,
    @SerializedName("unread_count") val unreadCount: Int = 0,
    @SerializedName("created_at") val createdAt: String?,
)
