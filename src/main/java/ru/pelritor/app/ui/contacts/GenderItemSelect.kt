/*
 * Selection callback that stores its fixed key as the chosen gender and then closes the menu.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.runtime.MutableState

internal class GenderItemSelect(
    private val key: String,
    private val gender: MutableState<String>,
    private val genderExpanded: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Writing the key before collapsing means the closed field already shows the new choice.
     */
    override fun invoke() {
        gender.value = key
        genderExpanded.value = false
    }
}
