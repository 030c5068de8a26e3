/*
 * Writes each edited title value into the shared title state.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState

private class TitleChangeHandler(
    private val title: MutableState<String>
) : ((String) -> Unit) {
    override fun invoke(value: String) {
        title.value = value
    }
}
