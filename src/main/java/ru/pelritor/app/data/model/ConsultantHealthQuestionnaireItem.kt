/*
 * Holds one questionnaire entry as a consultant sees it, with Gson mapping the full_name,
 * completed_at and contact_name keys.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class ConsultantHealthQuestionnaireItem(
    val id: Int,
    @SerializedName("full_name")
    val fullName: String?,
    val gender: String?,
    val age: Int?,
    val status: String?,
    @SerializedName("completed_at")
    val completedAt: String?,
    @SerializedName("contact_name")
    val contactName: String?
)
