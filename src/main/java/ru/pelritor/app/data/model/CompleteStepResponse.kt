/*
 * Reports whether completing a step succeeded, and keeps its completion time as an unparsed
 * string.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class CompleteStepResponse(
    val success: Boolean,
    @SerializedName("completed_at")
    val completedAt: String?,
    val message: String? = null
)
