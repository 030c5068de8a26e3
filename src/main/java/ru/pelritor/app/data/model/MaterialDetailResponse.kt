/*
 * Wraps one material reply; data is nullable, message defaults to null.
 */
package ru.pelritor.app.data.model

data class MaterialDetailResponse(
    val success: Boolean,
    val data: MaterialDetail?,
    val message: String? = null
)
