/*
 * A response carrying the list of calendar entries for a day, plus a success flag.
 */
package ru.pelritor.app.data.model

data class CalendarDayResponse(
    val success: Boolean,
    val data: List<CalendarDayItem>
)
