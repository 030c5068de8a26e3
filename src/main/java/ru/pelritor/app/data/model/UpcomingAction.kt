/*
 * Models one planned contact action, with Gson mapping snake_case JSON keys onto its camelCase
 * properties.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only contactName, phase and color are nullable, and plannedAt stays a String.
 */
data class UpcomingAction(
    val id: Int,
    @SerializedName("contact_id") val contactId: Int,
    @SerializedName("contact_name") val contactName: String?,
    @SerializedName("action_type") val actionType: String,
    @SerializedName("action_label") val actionLabel: String,
    val phase: String?,
    @SerializedName("planned_at") val plannedAt: String,
    @SerializedName("is_completed") val isCompleted: Boolean,
    val color: String?
)
