/*
 * Wraps every consultant screen in a Scaffold with a top bar and a five-tab bottom bar, and passes
 * the screen's own content through. The selected tab comes from the current back stack entry's
 * route, and the chats badge comes from the app-wide unread count in NotificationState, so both
 * update through recomposition when navigation or the count changes. Tapping a tab navigates to it
 * and keeps only the dashboard beneath it.
 */
package ru.pelritor.app.ui.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Chat
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.People
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import ru.pelritor.app.ui.theme.backgroundWarm
import ru.pelritor.app.ui.theme.surfaceCard
import ru.pelritor.app.ui.theme.textPrimary
import ru.pelritor.app.util.NotificationState

/**
 * Consultant screens' frame: a top bar with the title, an optional back arrow and actions, and a
 * bottom bar whose chats item carries the unread chat count as its badge.
 */
@Composable
fun ConsultantScaffold(
    navController: NavController,
    title: String,
    showBackButton: Boolean = false,
    actions: @Composable RowScope.() -> Unit = AppScaffoldSlots.emptyActions,
    content: @Composable (PaddingValues) -> Unit,
) {
    // Collected as Compose state, so a setUnreadChatCount call anywhere in the app redraws the
    // badge.
    val unread by NotificationState.unreadChatCount.collectAsState()
    // destination.route is the route pattern, not the filled-in path, so it equals a tab route
    // only on the tab screens themselves; on a detail route such as a chat, no tab is selected.
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
    // Each tab is paired with its label, and only the chats item is given the unread count as its
    // badge.
    val items = listOf(
        BottomNavItem(Routes.DASHBOARD, Icons.Outlined.Home, Icons.Filled.Home) to "Главная",
        BottomNavItem(Routes.CALENDAR, Icons.Outlined.CalendarMonth, Icons.Filled.CalendarMonth) to "Календарь",
        BottomNavItem(Routes.CONTACTS, Icons.Outlined.People, Icons.Filled.People) to "Контакты",
        BottomNavItem(Routes.CONVERSATIONS, Icons.Outlined.Chat, Icons.Filled.Chat, unread) to "Чаты",
        BottomNavItem(Routes.MATERIALS, Icons.Outlined.Folder, Icons.Filled.Folder) to "Материалы",
    )
    Scaffold(
        containerColor = backgroundWarm,
        topBar = {
            TopAppBar(
                title = { Text(title, color = textPrimary) },
                navigationIcon = {
                    if (showBackButton) {
                        // The arrow pops one entry from the back stack.
                        IconButton(
                            onClick = { navController.popBackStack() },
                            content = AppScaffoldSlots.backIcon,
                        )
                    }
                },
                actions = actions,
                colors = TopAppBarDefaults.topAppBarColors(containerColor = backgroundWarm),
            )
        },
        bottomBar = {
            NavigationBar(containerColor = surfaceCard) {
                items.forEach { (item, label) ->
                    val selected = currentRoute == item.route
                    NavigationBarItem(
                        selected = selected,
                        onClick = {
                            if (!selected) {
                                // Example: going from the dashboard to the calendar and then to
                                // contacts, popUpTo removes the calendar and leaves dashboard then
                                // contacts, so Back from any tab returns to the dashboard. popUpTo
                                // is not inclusive, so the dashboard itself stays.
                                navController.navigate(item.route) {
                                    popUpTo(Routes.DASHBOARD)
                                    // Prevents a second copy of a tab from being placed on top if
                                    // that route is already at the top of the stack.
                                    launchSingleTop = true
                                }
                            }
                        },
                        icon = {
                            BadgedBox(badge = {
                                if (item.badgeCount > 0) Badge { Text("${item.badgeCount}") }
                            }) {
                                // The icon has no content description because the label beside it
                                // already names the tab.
                                Icon(if (selected) item.iconSelected else item.icon, contentDescription = null)
                            }
                        },
                        label = { Text(label) },
                    )
                }
            }
        },
        content = content,
    )
}
