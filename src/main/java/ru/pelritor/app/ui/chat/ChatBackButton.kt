/*
 * Renders the chat screen's back arrow, which pops the top entry off the given NavController's
 * back stack when tapped.
 */
package ru.pelritor.app.ui.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

// Top bar navigation icon
internal class ChatBackButton(
    private val navController: NavController
) {
    @Composable
    operator fun invoke() {
        // The Boolean from popBackStack is discarded, so a failed pop goes unnoticed.
        IconButton(onClick = { navController.popBackStack() }) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
        }
    }
}
