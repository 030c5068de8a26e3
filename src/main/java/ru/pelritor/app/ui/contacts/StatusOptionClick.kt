/*
 * Click callback for one status option. It stores that option's key as the edited status, then
 * closes the menu by clearing statusExpanded.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.runtime.MutableState

internal class StatusOptionClick(
    private val key: String,
    private val editStatus: MutableState<String>,
    private val statusExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        editStatus.value = key
        statusExpanded.value = false
    }
}
