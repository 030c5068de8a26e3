/*
 * Wraps a success flag with one reminder, which may be null.
 */
package ru.pelritor.app.data.model

data class ReminderDetailResponse(
    val success: Boolean,
    val data: ReminderDetail?
)
