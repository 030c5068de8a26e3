/*
 * Holds the login screen's state; every update replaces the whole value.
 */
package ru.pelritor.app.ui.auth

data class LoginUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val isSuccess: Boolean = false
)
