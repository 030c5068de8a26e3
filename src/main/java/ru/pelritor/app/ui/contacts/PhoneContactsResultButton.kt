/*
 * Shows an "ОК" text button that clears the shared result message when tapped.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun PhoneContactsResultButton(resultMessage: MutableState<String?>) {
    // Null marks the message as dismissed.
    TextButton(onClick = { resultMessage.value = null }) { Text("ОК") }
}
