/*
 * Holds a reminder for list display. It matches the detail model but lacks the completion flag,
 * and its time and contact may be null.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class ReminderListItem(
    val id: Int,
    val title: String,
    val description: String?,
    @SerializedName("remind_at") val remindAt: String?,
    @SerializedName("contact_id") val contactId: Int?,
    @SerializedName("contact_name") val contactName: String?
)
