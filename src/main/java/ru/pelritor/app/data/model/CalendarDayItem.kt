/*
 * One calendar entry, told apart by its type string, where isCompleted may be null and not just
 * false.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class CalendarDayItem(
    val type: String,
    val id: Int,
    val title: String,
    @SerializedName("planned_at")   val plannedAt: String?,
    val color: String?,
    @SerializedName("is_completed") val isCompleted: Boolean?
)
