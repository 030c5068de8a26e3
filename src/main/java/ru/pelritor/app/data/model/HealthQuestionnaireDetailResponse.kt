/*
 * Wraps one questionnaire detail with a success flag; data may be null.
 */
package ru.pelritor.app.data.model

data class HealthQuestionnaireDetailResponse(
    val success: Boolean,
    val data: HealthQuestionnaireDetail?,
    val message: String? = null
)
