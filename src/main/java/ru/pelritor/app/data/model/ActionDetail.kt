/*
 * Gson maps one action record from the API into ActionDetail and renames the snake_case JSON keys
 * to properties. The nullable fields may be absent or null; Gson does not enforce the non-null
 * types of the others.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class ActionDetail(
    val id: Int,
    @SerializedName("contact_id")   val contactId: Int,
    @SerializedName("contact_name") val contactName: String?,
    @SerializedName("action_type")  val actionType: String,
    @SerializedName("action_label") val actionLabel: String,
    val phase: String?,
    @SerializedName("phase_label")  val phaseLabel: String?,
    @SerializedName("planned_at")   val plannedAt: String?,
    @SerializedName("completed_at") val completedAt: String?,
    val notes: String?,
    val result: String?,
    @SerializedName("is_completed") val isCompleted: Boolean?,
    val color: String?
)
