/*
 * Backs a calendar screen: one immutable CalendarUiState sits in a MutableStateFlow, and every
 * operation swaps in a modified copy so collectors of uiState see each change. Construction starts
 * loading actions and action types together, each in its own coroutine on viewModelScope, so their
 * state updates may interleave. Action lists come through CalendarRepository results. Types,
 * contact search and creation call ApiService directly and need both an HTTP success and a true
 * success flag in the body. Completing or creating an item calls loadActions again to refresh both
 * lists.
 */
package ru.pelritor.app.ui.calendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.pelritor.app.data.api.ApiService
import ru.pelritor.app.data.api.RetrofitClient
import ru.pelritor.app.data.model.CreateActionRequest
import ru.pelritor.app.data.model.CreateReminderRequest
import ru.pelritor.app.data.repository.CalendarRepository

class CalendarViewModel : ViewModel() {
    
    private val repository = CalendarRepository()
    private val api: ApiService = RetrofitClient.apiService
    
    private val _uiState = MutableStateFlow(CalendarUiState())
    /**
     * Holds the most recently launched search so the next searchContacts call can cancel it; it
     * stays null until a query of two or more characters arrives.
     */
    private var searchJob: Job? = null
    /**
     * Exposes the same flow as a read-only StateFlow, so only this class can assign new states.
     */
    val uiState: StateFlow<CalendarUiState> = _uiState
    
    init {
        loadActions()
        loadActionTypes()
    }
    
    /**
     * Public so the screen can request a refresh. Calls are not merged: each one launches its own
     * coroutine.
     */
    fun loadActions() {
        viewModelScope.launch {
            // Clearing error here means a message stays visible only until the next reload
            // starts.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            
            // The two requests run in sequence inside one coroutine, so the overdue request starts
            // only after the upcoming result is applied.
            repository.getUpcomingActions()
                .onSuccess { actions ->
                    _uiState.value = _uiState.value.copy(
                        upcomingActions = actions
                    )
                }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(
                        error = error.message
                    )
                }
            
            // A failure here is ignored, so the previous overdueActions stay shown and
            // error reflects only the upcoming request.
            repository.getOverdueActions()
                .onSuccess { actions ->
                    _uiState.value = _uiState.value.copy(overdueActions = actions)
                }
            
            // Reached after both results whether they succeeded or failed, because Result failures
            // are handled without throwing.
            _uiState.value = _uiState.value.copy(isLoading = false)
        }
    }
    
    private fun loadActionTypes() {
        viewModelScope.launch {
            try {
                val response = api.getActionTypes()
                // On an unsuccessful response, actionTypes keeps its previous value and no error
                // is set.
                if (response.isSuccessful && response.body()?.success == true) {
                    val rawTypes = response.body()!!.data
                    // Drops each group's key and turns every item into a (key, label) pair in
                    // group order. For example, groups of 2 and 3 items give a 5-entry list.
                    val flatList = rawTypes.flatMap { (_, group) ->
                        group.items.map { (key, label) -> key to label }
                    }
                    _uiState.value = _uiState.value.copy(actionTypes = flatList)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(error = e.message)
            }
        }
    }
    
    fun searchContacts(query: String) {
        // A newer query cancels the running search, so an older answer cannot replace its results.
        searchJob?.cancel()
        // Length counts characters. "a" clears results without a request, while "ab" starts a
        // search.
        if (query.length < 2) {
            _uiState.value = _uiState.value.copy(searchContacts = emptyList(), isSearchingContacts = false)
            return
        }
        searchJob = viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isSearchingContacts = true)
            try {
                val response = api.searchContacts(query)
                if (response.isSuccessful && response.body()?.success == true) {
                    _uiState.value = _uiState.value.copy(
                        searchContacts = response.body()!!.data,
                        isSearchingContacts = false
                    )
                } else {
                    // Every path resets isSearchingContacts so the indicator cannot stick on.
                    _uiState.value = _uiState.value.copy(isSearchingContacts = false)
                }
            } catch (e: Exception) {
                // Rethrowing lets a cancelled search end as cancelled without touching
                // isSearchingContacts, which the newer search has already set.
                if (e is CancellationException) throw e
                _uiState.value = _uiState.value.copy(isSearchingContacts = false)
            }
        }
    }
    
    fun completeAction(id: Int) {
        viewModelScope.launch {
            repository.completeAction(id)
                .onSuccess {
                    // loadActions launches separately, so this coroutine ends without waiting for
                    // the refresh.
                    loadActions()
                }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(error = error.message)
                }
        }
    }
    
    fun createAction(contactId: Int, actionType: String, plannedAt: String, notes: String?) {
        viewModelScope.launch {
            try {
                val response = api.createAction(CreateActionRequest(contactId, actionType, plannedAt, notes))
                // The list reloads only when the server created the action; otherwise the error shows.
                if (response.isSuccessful && response.body()?.success == true) loadActions()
                else _uiState.value = _uiState.value.copy(error = "Не удалось создать действие")
            } catch (e: Exception) {
                // A thrown exception produces the same fixed message as a rejected response.
                _uiState.value = _uiState.value.copy(error = "Не удалось создать действие")
            }
        }
    }
    
    /**
     * contactId may be null, so a reminder need not be tied to a contact; it is passed unchanged
     * into the request.
     */
    fun createReminder(title: String, description: String?, remindAt: String, contactId: Int?) {
        viewModelScope.launch {
            try {
                val response = api.createReminder(CreateReminderRequest(title, description, remindAt, contactId))
                if (response.isSuccessful && response.body()?.success == true) loadActions()
                else _uiState.value = _uiState.value.copy(error = "Не удалось создать напоминание")
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(error = "Не удалось создать напоминание")
            }
        }
    }
}
