/*
 * Maps each route string to its screen inside one NavHost, starting at whatever destination the
 * caller passes in. Every screen gets the NavHostController so it can navigate on its own, and
 * detail screens also get an id read from the back stack entry's arguments. Ids are declared as
 * Int arguments through intArg, and the actions list takes an optional string filter from a query
 * parameter.
 */
package ru.pelritor.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import ru.pelritor.app.ui.auth.LoginScreen
import ru.pelritor.app.ui.calendar.ActionDetailScreen
import ru.pelritor.app.ui.calendar.ActionsListScreen
import ru.pelritor.app.ui.calendar.CalendarScreen
import ru.pelritor.app.ui.calendar.ReminderDetailScreen
import ru.pelritor.app.ui.calendar.RemindersListScreen
import ru.pelritor.app.ui.chat.ChatScreen
import ru.pelritor.app.ui.chat.ConversationsScreen
import ru.pelritor.app.ui.client.ClientChildQuestionnaireDetailScreen
import ru.pelritor.app.ui.client.ClientGynecologyQuestionnaireDetailScreen
import ru.pelritor.app.ui.client.ClientQuestionnaireDetailScreen
import ru.pelritor.app.ui.client.ClientQuestionnairesScreen
import ru.pelritor.app.ui.client.ConsultantHealthQuestionnaireDetailScreen
import ru.pelritor.app.ui.client.ConsultantHealthQuestionnairesScreen
import ru.pelritor.app.ui.contacts.ContactDetailScreen
import ru.pelritor.app.ui.contacts.ContactsScreen
import ru.pelritor.app.ui.contacts.PhoneContactsScreen
import ru.pelritor.app.ui.dashboard.DashboardScreen
import ru.pelritor.app.ui.materials.MaterialsScreen

/**
 * One-element argument list that declares name as an Int; the name has to match the placeholder in
 * the route it is registered with, or getInt finds nothing and falls back to 0.
 */
private fun intArg(name: String) = listOf(navArgument(name) { type = NavType.IntType })

/** Every route of Routes.kt that a screen serves, with the arguments the screens take. */
@Composable
fun AppNavGraph(navController: NavHostController, startDestination: String) {
    // Only routes registered in this block can be navigated to; navigating to any other route
    // string fails at runtime.
    NavHost(navController = navController, startDestination = startDestination) {
        composable(Routes.LOGIN) { LoginScreen(navController) }
        composable(Routes.DASHBOARD) { DashboardScreen(navController) }
        composable(Routes.CALENDAR) { CalendarScreen(navController) }
        // The filter is a nullable query parameter, so a plain ACTIONS_LIST route without ?filter=
        // still matches and the screen gets null.
        composable(
            "${Routes.ACTIONS_LIST}?filter={filter}",
            listOf(navArgument("filter") { type = NavType.StringType; nullable = true })
        ) { ActionsListScreen(navController, it.arguments?.getString("filter")) }
        composable(Routes.ACTION_DETAIL, intArg("actionId")) {
            // arguments is non-null here because the destination declares an argument, and the !!
            // relies on that.
            ActionDetailScreen(it.arguments!!.getInt("actionId"), navController)
        }
        composable(Routes.REMINDERS_LIST) { RemindersListScreen(navController) }
        composable(Routes.REMINDER_DETAIL, intArg("reminderId")) {
            ReminderDetailScreen(it.arguments!!.getInt("reminderId"), navController)
        }
        composable(Routes.CONTACTS) { ContactsScreen(navController) }
        composable(Routes.CONTACT_DETAIL, intArg("contactId")) {
            ContactDetailScreen(it.arguments!!.getInt("contactId"), navController)
        }
        composable(Routes.PHONE_CONTACTS) { PhoneContactsScreen(navController) }
        composable(Routes.MATERIALS) { MaterialsScreen(navController) }
        composable(Routes.CONVERSATIONS) { ConversationsScreen(navController) }
        composable(Routes.CHAT, intArg("conversationId")) {
            // contactName is not declared with a type; when the route carries it, it is read as a
            // string, and when it is absent orEmpty passes an empty name.
            ChatScreen(it.arguments!!.getInt("conversationId"), it.arguments?.getString("contactName").orEmpty(), navController)
        }
        composable(Routes.HEALTH_QUESTIONNAIRES) { ConsultantHealthQuestionnairesScreen(navController) }
        // All four questionnaire detail routes use the same argument name, qId, and each one has
        // its own screen.
        composable(Routes.HEALTH_QUESTIONNAIRE_DETAIL, intArg("qId")) {
            ConsultantHealthQuestionnaireDetailScreen(it.arguments!!.getInt("qId"), navController)
        }
        composable(Routes.CLIENT_QUESTIONNAIRES) { ClientQuestionnairesScreen(navController) }
        composable(Routes.CLIENT_QUESTIONNAIRE_DETAIL, intArg("qId")) {
            ClientQuestionnaireDetailScreen(it.arguments!!.getInt("qId"), navController)
        }
        composable(Routes.CLIENT_CHILD_QUESTIONNAIRE_DETAIL, intArg("qId")) {
            ClientChildQuestionnaireDetailScreen(it.arguments!!.getInt("qId"), navController)
        }
        composable(Routes.CLIENT_GYNECOLOGY_QUESTIONNAIRE_DETAIL, intArg("qId")) {
            ClientGynecologyQuestionnaireDetailScreen(it.arguments!!.getInt("qId"), navController)
        }
    }
}
