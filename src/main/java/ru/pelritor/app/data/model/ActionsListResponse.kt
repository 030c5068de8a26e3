/*
 * A response carrying a list of action rows, where a nullable meta means pagination data may be
 * absent.
 */
package ru.pelritor.app.data.model

data class ActionsListResponse(
    val success: Boolean,
    val data: List<ActionListItem>,
    val meta: PaginationMeta?
)
