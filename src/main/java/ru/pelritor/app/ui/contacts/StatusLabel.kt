/*
 * Composable slot object that draws the label string given at construction as a single Text.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class StatusLabel(
    private val label: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(label)
    }
}
