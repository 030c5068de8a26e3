package ru.pelritor.app.ui.client

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

// PLACEHOLDER: to be written (the screen of its issue).
@Composable
fun ClientGynecologyQuestionnaireDetailScreen(questionnaireId: Int, navController: NavController) {
}
