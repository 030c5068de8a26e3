/*
 * Response envelope: a success flag plus an ActionDetail that may be null.
 */
package ru.pelritor.app.data.model

data class ActionDetailResponse(
    val success: Boolean,
    val data: ActionDetail?
)
