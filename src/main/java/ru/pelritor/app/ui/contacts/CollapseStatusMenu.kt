/*
 * Callback that closes the status menu by setting its expanded state to false, whatever its
 * current value.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.runtime.MutableState

internal class CollapseStatusMenu(
    private val statusExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        statusExpanded.value = false
    }
}
