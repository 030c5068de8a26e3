/*
 * Holds one full health questionnaire decoded by Gson, with SerializedName mapping snake_case JSON
 * keys such as full_name onto camelCase properties; nearly every field is nullable, so keys
 * missing from the JSON are left null.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id is non-nullable; currentConcerns, improvementGoals and problemNumbers are lists that can
 * be null as a whole.
 */
data class HealthQuestionnaireDetail(
    val id: Int,
    @SerializedName("full_name") val fullName: String?,
    @SerializedName("birth_date") val birthDate: String?,
    val gender: String?,
    val age: Int?,
    val height: Int?,
    val weight: Int?,
    val email: String? = null,
    val phone: String? = null,
    @SerializedName("sleep_hours") val sleepHours: Int?,
    @SerializedName("sleep_quality") val sleepQuality: String? = null,
    @SerializedName("current_concerns") val currentConcerns: List<String>?,
    @SerializedName("improvement_goals") val improvementGoals: List<String>?,
    @SerializedName("problem_numbers") val problemNumbers: List<Int>?,
    @SerializedName("additional_info") val additionalInfo: String? = null,
    val status: String?,
    @SerializedName("completed_at") val completedAt: String?,
    @SerializedName("created_at") val createdAt: String?
)
