/*
 * Holds a label string and renders it as plain Text when invoked as composable content.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class ActionTypeItemLabel(
    private val label: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(label)
    }
}
