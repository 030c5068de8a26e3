/*
 * Shows the contact name passed at construction as plain text in the theme's primary text color.
 */
package ru.pelritor.app.ui.chat

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ru.pelritor.app.ui.theme.textPrimary

// Top bar title composable
internal class ChatContactTitle(
    private val contactName: String
) {
    @Composable
    operator fun invoke() {
        Text(contactName, color = textPrimary)
    }
}
