/*
 * Callable that copies the expanded flag it receives into the shared gender-menu state.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.runtime.MutableState

internal class GenderExpandedChangeHandler(private val genderExpanded: MutableState<Boolean>) :
    (Boolean) -> Unit {
    override fun invoke(expanded: Boolean) {
        genderExpanded.value = expanded
    }
}
