package ru.pelritor.app.ui.chat

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

// PLACEHOLDER: to be written (the screen of its issue).
@Composable
fun ChatScreen(conversationId: Int, contactName: String, navController: NavController) {
}
