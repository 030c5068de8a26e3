/*
 * An error payload with a message and an optional map from field name to its error strings.
 */
package ru.pelritor.app.data.model

data class ApiError(
    val success: Boolean = false,
    val message: String?,
    val errors: Map<String, List<String>>? = null
)
