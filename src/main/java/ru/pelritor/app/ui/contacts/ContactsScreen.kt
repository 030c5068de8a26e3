package ru.pelritor.app.ui.contacts

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

// PLACEHOLDER: to be written (the screen of its issue).
@Composable
fun ContactsScreen(navController: NavController) {
}
