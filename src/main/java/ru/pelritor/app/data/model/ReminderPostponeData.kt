/*
 * Carries a reminder's id and the returned remind_at time, which may be null.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class ReminderPostponeData(
    val id: Int,
    @SerializedName("remind_at") val remindAt: String?
)
