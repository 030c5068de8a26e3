package ru.pelritor.app.ui.client

import ru.pelritor.app.data.model.ChildHealthQuestionnaireItem

// Child questionnaire rows carry no content type.
internal object ChildRowContentType : Function1<ChildHealthQuestionnaireItem, Nothing?> {
    /**
     * Returning null gives every child row the same content type, so their compositions can be
     * reused for one another.
     */
    override fun invoke(item: ChildHealthQuestionnaireItem): Nothing? = null
}
