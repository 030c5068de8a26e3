/*
 * Builds the onExpandedChange callback for the type dropdown, forwarding each requested expanded
 * value into the caller-owned state.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState

/** onExpandedChange handler for the type dropdown box. */
internal fun typeExpandedSetter(typeExpanded: MutableState<Boolean>): (Boolean) -> Unit =
    { expanded -> setTypeExpanded(typeExpanded, expanded) }

@OptIn(ExperimentalMaterial3Api::class)
private fun setTypeExpanded(typeExpanded: MutableState<Boolean>, value: Boolean) {
    // Both true and false are written as received.
    typeExpanded.value = value
}
