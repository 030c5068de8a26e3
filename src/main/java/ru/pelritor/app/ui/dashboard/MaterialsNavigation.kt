/*
 * Callback that navigates the held controller to the materials route when invoked.
 */
package ru.pelritor.app.ui.dashboard

import androidx.navigation.NavController

internal class MaterialsNavigation(private val navController: NavController) : () -> Unit {
    override fun invoke() = navController.navigate("materials")
}
