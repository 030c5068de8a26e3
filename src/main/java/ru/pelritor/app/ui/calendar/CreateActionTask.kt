/*
 * Sends a CreateActionRequest built from cId, type, plannedAt and notes through api, then calls
 * loadActions with scope, filter and the shared actions and isLoading states.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import ru.pelritor.app.data.api.ApiService
import ru.pelritor.app.data.model.ActionListItem
import ru.pelritor.app.data.model.CreateActionRequest

class CreateActionTask(
    private val api: ApiService,
    private val cId: Int,
    private val type: String,
    private val plannedAt: String,
    private val notes: String,
    private val scope: CoroutineScope,
    private val filter: String,
    private val actions: MutableState<List<ActionListItem>>,
    private val isLoading: MutableState<Boolean>
) {
    suspend fun run() {
        try {
            api.createAction(CreateActionRequest(cId, type, plannedAt, notes))
            // Reached only if createAction returns without throwing.
            loadActions(scope, api, filter, actions, isLoading)
        } catch (e: Exception) {}
    }
}
