/*
 * Wraps a list of modules with a success flag and an optional message.
 */
package ru.pelritor.app.data.model

data class CourseModulesResponse(
    val success: Boolean,
    val data: List<CourseModuleItem>,
    val message: String? = null
)
