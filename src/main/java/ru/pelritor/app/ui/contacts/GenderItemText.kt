/*
 * Composable that shows a gender menu label as plain Material text.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun GenderItemText(label: String) {
    Text(label)
}
