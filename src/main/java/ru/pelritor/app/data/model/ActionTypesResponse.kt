/*
 * A response whose action-type groups are keyed by string, each in raw map form, alongside a
 * success flag.
 */
package ru.pelritor.app.data.model

data class ActionTypesResponse(
    val success: Boolean,
    val data: Map<String, ActionTypeGroupRaw>
)
