/*
 * Envelope for the questionnaire list; data holds one summary per questionnaire.
 */
package ru.pelritor.app.data.model

data class GynecologyQuestionnairesResponse(
    val success: Boolean,
    val data: List<GynecologyQuestionnaireItem>,
)
