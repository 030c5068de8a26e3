/*
 * Draws one dropdown row's text as a plain Text showing the stored label.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ActionTypeItemText(
    private val label: String
) {
    @Composable
    operator fun invoke() {
        Text(label)
    }
}
