/*
 * Models one contact read through Gson, mapping snake_case JSON keys such as full_name and
 * last_action_at onto camelCase properties.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id, fullName and status are non-nullable; every other field accepts null or has a default.
 */
data class ContactItem(
    val id: Int,
    @SerializedName("full_name") val fullName: String,
    val phone: String?,
    val email: String?,
    val status: String,
    val type: String? = null,
    @SerializedName("view_type") val viewType: String? = null,
    val priority: String?,
    @SerializedName("target_audience") val targetAudience: String?,
    val pain: String? = null,
    @SerializedName("has_chat") val hasChat: Boolean = false,
    @SerializedName("last_action_at") val lastActionAt: String?,
    @SerializedName("unread_messages") val unreadMessages: Int = 0,
)
