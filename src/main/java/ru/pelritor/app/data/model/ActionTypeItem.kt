package ru.pelritor.app.data.model

/**
 * One action type of a group: its code and the label shown.
 */
data class ActionTypeItem(
    val key: String,
    val label: String
)
