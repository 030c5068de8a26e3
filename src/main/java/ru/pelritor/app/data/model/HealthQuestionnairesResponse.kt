/*
 * Wraps a list of questionnaire records with a success flag and an optional message.
 */
package ru.pelritor.app.data.model

data class HealthQuestionnairesResponse(
    val success: Boolean,
    val data: List<HealthQuestionnaireItem>,
    val message: String? = null
)
