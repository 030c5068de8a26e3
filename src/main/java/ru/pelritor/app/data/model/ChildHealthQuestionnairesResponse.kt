/*
 * Wraps a list of child questionnaire entries with a success flag and an optional message.
 */
package ru.pelritor.app.data.model

data class ChildHealthQuestionnairesResponse(
    val success: Boolean,
    val data: List<ChildHealthQuestionnaireItem>,
    val message: String? = null
)
