/*
 * A shorter questionnaire record that uses a subset of HealthQuestionnaireDetail's fields with the
 * same JSON key names; only id is non-nullable.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class HealthQuestionnaireItem(
    val id: Int,
    @SerializedName("full_name") val fullName: String?,
    val gender: String?,
    val age: Int?,
    val status: String?,
    @SerializedName("completed_at") val completedAt: String?,
    @SerializedName("created_at") val createdAt: String?
)
