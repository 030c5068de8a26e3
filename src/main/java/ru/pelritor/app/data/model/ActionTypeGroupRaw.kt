/*
 * A group of action types as decoded from JSON, with its items kept as a string-to-string map.
 */
package ru.pelritor.app.data.model

data class ActionTypeGroupRaw(
    val label: String,
    val items: Map<String, String>
)
