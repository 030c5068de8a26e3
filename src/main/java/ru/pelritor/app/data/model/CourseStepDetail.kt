/*
 * Describes a single course step as Gson reads it, mapping snake_case keys; every field except id,
 * title and sortOrder may be null.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class CourseStepDetail(
    val id: Int,
    val title: String,
    val type: String?,
    val content: String?,
    @SerializedName("video_url") val videoUrl: String?,
    @SerializedName("sort_order") val sortOrder: Int,
    @SerializedName("is_completed") val isCompleted: Boolean?,
    @SerializedName("completed_at") val completedAt: String?,
    @SerializedName("next_step_id") val nextStepId: Int?
)
