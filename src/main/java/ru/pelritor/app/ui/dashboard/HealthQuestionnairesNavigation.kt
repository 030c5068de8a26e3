/*
 * Callback that navigates the supplied controller to the health_questionnaires route when invoked.
 */
package ru.pelritor.app.ui.dashboard

import androidx.navigation.NavController

internal class HealthQuestionnairesNavigation(private val navController: NavController) : () -> Unit {
    override fun invoke() = navController.navigate("health_questionnaires")
}
