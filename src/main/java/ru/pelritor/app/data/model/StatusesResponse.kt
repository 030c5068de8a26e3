package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

// ── Statuses ──────────────────────────────────────────────────────────────────
data class StatusesResponse(
    val success: Boolean,
    val data: Map<String, String>?,
    val types: Map<String, String>? = null,
    @SerializedName("view_types") val viewTypes: Map<String, String>? = null
)
