/*
 * Writes each edited description value into the shared description state.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState

private class DescriptionChangeHandler(
    private val desc: MutableState<String>
) : ((String) -> Unit) {
    override fun invoke(value: String) {
        desc.value = value
    }
}
