/*
 * Pairs a success flag with the list of consultant health questionnaire items that a response
 * carries.
 */
package ru.pelritor.app.data.model

data class ConsultantHealthQuestionnairesResponse(
    val success: Boolean,
    val data: List<ConsultantHealthQuestionnaireItem>
)
