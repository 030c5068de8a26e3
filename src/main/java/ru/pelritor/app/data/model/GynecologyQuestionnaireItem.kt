/*
 * Summary row for a questionnaire list, using a subset of the detail fields with the same JSON key
 * mapping, all nullable except id.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class GynecologyQuestionnaireItem(
    val id: Int,
    @SerializedName("full_name") val fullName: String?,
    val age: Int?,
    val email: String?,
    val phone: String?,
    @SerializedName("completed_at") val completedAt: String?,
    @SerializedName("created_at") val createdAt: String?,
)
