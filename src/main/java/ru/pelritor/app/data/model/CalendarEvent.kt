/*
 * Holds one calendar entry read from JSON by Gson; start and end stay unparsed strings.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class CalendarEvent(
    val id: Int,
    val title: String,
    val start: String,
    val end: String,
    val url: String?,
    val backgroundColor: String?,
    val borderColor: String?,
    val textColor: String?,
    @SerializedName("extendedProps") val extendedProps: EventProps?
)
