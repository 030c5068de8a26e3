/*
 * Gson model of a created action; snake_case JSON keys map to camelCase fields, and plannedAt may
 * be null.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class CreatedAction(
    val id: Int,
    @SerializedName("contact_name")
    val contactName: String,
    @SerializedName("action_type")
    val actionType: String,
    @SerializedName("planned_at")
    val plannedAt: String?,
)
