/*
 * Wraps a non-null list of reminder items with optional pagination metadata.
 */
package ru.pelritor.app.data.model

data class RemindersListResponse(
    val success: Boolean,
    val data: List<ReminderListItem>,
    val meta: PaginationMeta?
)
