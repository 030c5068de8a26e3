/*
 * Pairs a success flag with a nullable CreatedAction; message has no default, so callers must pass
 * it.
 */
package ru.pelritor.app.data.model

data class CreateActionResponse(
    val success: Boolean,
    val data: CreatedAction?,
    val message: String?
)
