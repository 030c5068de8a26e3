/*
 * Text-change callback that copies each new string into the held target-audience state as entered.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.runtime.MutableState

internal class TargetAudienceValueChange(
    private val targetAudience: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        targetAudience.value = value
    }
}
