/*
 * Builds lazy-list content that shows one reminder card per entry of a state-held reminder list.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import ru.pelritor.app.data.model.ReminderListItem

private class RemindersListItems(
    private val reminders: MutableState<List<ReminderListItem>>,
    private val navController: NavController,
) : (LazyListScope) -> Unit {

    override fun invoke(listScope: LazyListScope) {
        // One read of the state feeds both the count and the indexing, so they agree; an empty
        // list adds no items.
        val list = reminders.value
        listScope.items(
            count = list.size,
        ) { idx ->
            val item = list[idx]
            ReminderCard(
                reminder = item,
                navController = navController
            )
        }
    }
}
