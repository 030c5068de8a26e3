/*
 * Copies the expanded flag reported by the dropdown box into the shared viewTypeExpanded state.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.runtime.MutableState

internal class EditContactDialogViewTypeExpandedChange(
    private val viewTypeExpanded: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(expanded: Boolean) = run { viewTypeExpanded.value = expanded }
}
