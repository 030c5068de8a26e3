/*
 * Acts as a no-argument click callback that navigates to the action's route, so an id of 7 gives
 * "action/7".
 */
package ru.pelritor.app.ui.calendar

import androidx.navigation.NavController
import ru.pelritor.app.data.model.ActionListItem

class NavigateToActionAction(private val navController: NavController, private val action: ActionListItem) : () -> Unit {
    override fun invoke() {
        navController.navigate("action/" + action.id)
    }
}
