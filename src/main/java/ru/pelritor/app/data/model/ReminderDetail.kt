/*
 * Holds one reminder as read by Gson. The time, contact link and completion flag are nullable, so
 * callers must handle missing values.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class ReminderDetail(
    val id: Int,
    val title: String,
    val description: String?,
    @SerializedName("remind_at") val remindAt: String?,
    @SerializedName("contact_id") val contactId: Int?,
    @SerializedName("contact_name") val contactName: String?,
    @SerializedName("is_completed") val isCompleted: Boolean?
)
