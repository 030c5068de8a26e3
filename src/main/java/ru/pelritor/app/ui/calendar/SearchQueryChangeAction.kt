/*
 * A one-argument callback that writes each new text value into the shared searchQuery state.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState

class SearchQueryChangeAction(private val searchQuery: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        searchQuery.value = value
    }
}
