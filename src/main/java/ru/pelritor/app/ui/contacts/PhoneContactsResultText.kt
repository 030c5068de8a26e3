/*
 * Shows the shared result message as text.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun PhoneContactsResultText(resultMessage: MutableState<String?>) {
    // Callers must compose this only while the message is non-null.
    Text(resultMessage.value!!)
}
