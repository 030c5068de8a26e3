/*
 * Zero-argument callback that navigates the held controller to the conversations route.
 */
package ru.pelritor.app.ui.dashboard

import androidx.navigation.NavController

internal class ConversationsNavigation(private val navController: NavController) : () -> Unit {
    override fun invoke() = navController.navigate("conversations")
}
