/*
 * Request body keyed in snake_case; plannedAt is sent as a plain string, and notes defaults to
 * null.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class CreateActionRequest(
    @SerializedName("contact_id") val contactId: Int,
    @SerializedName("action_type") val actionType: String,
    @SerializedName("planned_at") val plannedAt: String,
    val notes: String? = null
)
