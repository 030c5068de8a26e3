/*
 * Turns a chosen UpcomingAction into navigation by building the route "action/<id>" from the
 * action's id and handing it to the NavController.
 */
package ru.pelritor.app.ui.calendar

import androidx.navigation.NavController
import ru.pelritor.app.data.model.UpcomingAction

internal class CalendarScreenActionNavigator(
    private val navController: NavController
) : Function1<UpcomingAction, Unit> {
    override fun invoke(action: UpcomingAction) {
        navController.navigate("action/${action.id}")
    }
}
