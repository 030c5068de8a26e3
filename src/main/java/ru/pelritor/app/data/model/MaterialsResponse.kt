/*
 * Wraps a list of materials with optional pagination metadata.
 */
package ru.pelritor.app.data.model

data class MaterialsResponse(
    val success: Boolean,
    val data: List<MaterialItem>,
    val meta: PaginationMeta? = null
)
