/*
 * A compact action record decoded by Gson; planned_at and is_completed map from snake_case keys.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class ActionItem(
    val id: Int,
    val type: String,
    val phase: String,
    val result: String?,
    @SerializedName("planned_at") val plannedAt: String?,
    @SerializedName("is_completed") val isCompleted: Boolean
)
