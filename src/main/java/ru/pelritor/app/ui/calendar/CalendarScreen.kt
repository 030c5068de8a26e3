package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

// PLACEHOLDER: to be written (the screen of its issue).
@Composable
fun CalendarScreen(navController: NavController) {
}
