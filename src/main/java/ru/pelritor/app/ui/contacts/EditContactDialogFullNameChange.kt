/*
 * Writes each new full-name text into shared Compose state, so the bound field recomposes with it.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.runtime.MutableState

internal class EditContactDialogFullNameChange(
    private val fullName: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) = run { fullName.value = value }
}
