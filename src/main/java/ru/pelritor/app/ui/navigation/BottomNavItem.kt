/*
 * Holds one bottom-bar entry: its route, plain and selected icons, and badge count, which defaults
 * to zero.
 */
package ru.pelritor.app.ui.navigation

import androidx.compose.ui.graphics.vector.ImageVector

data class BottomNavItem(
    val route: String,
    val icon: ImageVector,
    val iconSelected: ImageVector,
    val badgeCount: Int = 0,
)
