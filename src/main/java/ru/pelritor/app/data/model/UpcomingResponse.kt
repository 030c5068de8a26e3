/*
 * Wraps a success flag and a non-nullable list of UpcomingAction entries.
 */
package ru.pelritor.app.data.model

data class UpcomingResponse(val success: Boolean, val data: List<UpcomingAction>)
