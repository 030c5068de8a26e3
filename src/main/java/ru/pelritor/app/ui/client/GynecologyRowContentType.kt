package ru.pelritor.app.ui.client

import ru.pelritor.app.data.model.GynecologyQuestionnaireItem

// Gynecology questionnaire rows carry no content type.
internal object GynecologyRowContentType : Function1<GynecologyQuestionnaireItem, Nothing?> {
    /**
     * Returning null gives every gynecology row the same content type, so their compositions can
     * be reused for one another.
     */
    override fun invoke(item: GynecologyQuestionnaireItem): Nothing? = null
}
