/*
 * Envelope for one questionnaire fetch; data is nullable, so check it as well as success.
 */
package ru.pelritor.app.data.model

data class GynecologyQuestionnaireDetailResponse(
    val success: Boolean,
    val data: GynecologyQuestionnaireDetail?,
)
