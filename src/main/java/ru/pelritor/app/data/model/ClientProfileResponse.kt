/*
 * Wraps one client profile, which may be null, with a success flag and an optional message.
 */
package ru.pelritor.app.data.model

data class ClientProfileResponse(
    val success: Boolean,
    val data: ClientProfile?,
    val message: String? = null
)
