/*
 * Holds one gynecology questionnaire decoded by Gson from JSON. Snake_case keys map to camelCase
 * properties through SerializedName, and the other properties match by name. Dates and timestamps
 * stay raw strings, so callers must parse or format them.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id is non-null, so any other answer may be null when its key is missing or null.
 */
data class GynecologyQuestionnaireDetail(
    val id: Int,
    @SerializedName("full_name") val fullName: String?,
    val age: Int?,
    val height: Int?,
    val weight: Int?,
    val email: String?,
    val phone: String?,
    val complaints: String?,
    @SerializedName("menarche_age") val menarcheAge: Int?,
    @SerializedName("last_menstruation_date") val lastMenstruationDate: String?,
    @SerializedName("menstruation_regularity") val menstruationRegularity: String?,
    @SerializedName("menstruation_duration") val menstruationDuration: Int?,
    @SerializedName("pregnancies_total") val pregnanciesTotal: Int?,
    @SerializedName("pregnancies_births") val pregnanciesBirths: Int?,
    @SerializedName("contraception_method") val contraceptionMethod: String?,
    val allergies: String?,
    @SerializedName("family_history") val familyHistory: String?,
    @SerializedName("completed_at") val completedAt: String?,
    @SerializedName("created_at") val createdAt: String?,
)
