package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

// --- Свойства события ---

data class EventProps(
    val contact: String?,
    val phase: String?,
    val type: String?,
    val result: String?,
    @SerializedName("contact_id") val contactId: Int?,
)
