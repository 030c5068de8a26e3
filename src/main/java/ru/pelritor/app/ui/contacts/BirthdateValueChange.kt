/*
 * Text-change callback that overwrites the held birthdate state with each new string, without
 * parsing or checking it.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.runtime.MutableState

internal class BirthdateValueChange(
    private val birthdate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        birthdate.value = value
    }
}
