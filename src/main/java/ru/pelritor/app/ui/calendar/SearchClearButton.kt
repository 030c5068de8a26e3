/*
 * Shows a clear icon button only while searchQuery is non-empty, and tapping it sets the query to
 * an empty string, so the next recomposition removes the button.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class SearchClearButton(private val searchQuery: MutableState<String>) {
    @Composable
    fun invoke() {
        if (searchQuery.value.isNotEmpty()) {
            // The clear handler is remembered once for this composition slot
            val onClear: () -> Unit = remember { { searchQuery.value = "" } }
            IconButton(onClick = onClear) {
                // With a null contentDescription, accessibility services announce no label for
                // this icon.
                Icon(Icons.Default.Clear, contentDescription = null)
            }
        }
    }
}
