/*
 * Wraps the list of calendar events with the server's success flag.
 */
package ru.pelritor.app.data.model

data class CalendarEventsResponse(
    val success: Boolean,
    val data: List<CalendarEvent>
)
