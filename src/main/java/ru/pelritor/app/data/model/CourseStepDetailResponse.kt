/*
 * Wraps a nullable step detail with a success flag and an optional message.
 */
package ru.pelritor.app.data.model

data class CourseStepDetailResponse(
    val success: Boolean,
    val data: CourseStepDetail?,
    val message: String? = null
)
