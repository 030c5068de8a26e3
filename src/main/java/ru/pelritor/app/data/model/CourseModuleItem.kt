/*
 * Holds one course module as Gson reads it, with snake_case JSON keys mapped to camelCase
 * properties.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class CourseModuleItem(
    val id: Int,
    val title: String,
    val description: String?,
    @SerializedName("sort_order") val sortOrder: Int,
    @SerializedName("steps_count") val stepsCount: Int?,
    @SerializedName("completed_steps_count") val completedStepsCount: Int?
)
