/*
 * A labelled group of action types that holds typed items instead of the raw key-to-label map.
 */
package ru.pelritor.app.data.model

data class ActionTypeGroup(
    val label: String,
    val items: List<ActionTypeItem>
)
