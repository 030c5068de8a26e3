/*
 * Wrapper holding a success flag, a nullable questionnaire and an optional message.
 */
package ru.pelritor.app.data.model

data class ChildHealthQuestionnaireDetailResponse(
    val success: Boolean,
    val data: ChildHealthQuestionnaireDetail?,
    val message: String? = null
)
