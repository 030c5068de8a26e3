/*
 * Holds one row of an actions list response, and Gson maps the snake_case JSON keys onto these
 * camelCase properties.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only contactName, phase, plannedAt, completedAt and color are nullable, and both time fields
 * stay raw strings with no date parsing.
 */
data class ActionListItem(
    val id: Int,
    @SerializedName("contact_id")   val contactId: Int,
    @SerializedName("contact_name") val contactName: String?,
    @SerializedName("action_type")  val actionType: String,
    @SerializedName("action_label") val actionLabel: String,
    val phase: String?,
    @SerializedName("planned_at")   val plannedAt: String?,
    @SerializedName("completed_at") val completedAt: String?,
    val color: String?
)
