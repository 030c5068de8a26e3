/*
 * Wraps a postpone result: a success flag, an optional message and optional reminder data.
 */
package ru.pelritor.app.data.model

data class ReminderPostponeResponse(
    val success: Boolean,
    val message: String?,
    val data: ReminderPostponeData?
)
