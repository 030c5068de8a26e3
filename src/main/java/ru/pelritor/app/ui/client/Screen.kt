package ru.pelritor.app.ui.client

import ru.pelritor.app.ui.navigation.Routes

/** The client's questionnaire routes, with the questionnaire id filled in by createRoute. */
sealed class Screen(val route: String) {
    fun createRoute(qId: Int): String = route.replace("{qId}", qId.toString())

    data object ClientQuestionnaire : Screen(Routes.CLIENT_QUESTIONNAIRE_DETAIL)
    data object ClientChildQuestionnaire : Screen(Routes.CLIENT_CHILD_QUESTIONNAIRE_DETAIL)
    data object ClientGynecologyQuestionnaire : Screen(Routes.CLIENT_GYNECOLOGY_QUESTIONNAIRE_DETAIL)
}
