/*
 * Callable that closes the gender menu by setting the shared expanded flag to false.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.runtime.MutableState

internal class GenderMenuDismiss(private val genderExpanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        genderExpanded.value = false
    }
}
