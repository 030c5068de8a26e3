/*
 * Expansion-change callback that sets the status menu's open state to whatever value the dropdown
 * box reports.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.runtime.MutableState

internal class StatusExpandedChange(
    private val statusExpanded: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(expanded: Boolean) {
        statusExpanded.value = expanded
    }
}
