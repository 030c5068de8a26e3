/*
 * An authentication result with a success flag plus a token and user data that may be null.
 */
package ru.pelritor.app.data.model

data class AuthResponse(
    val success: Boolean,
    val token: String?,
    val user: UserData?
)
