/*
 * Drives the contacts screen: it loads contact pages and status lookups from ContactRepository and
 * publishes each change as a new ContactsUiState through uiState. Construction starts both loads
 * together. Search and status changes store the filter first, then reload from page 1.
 * loadMoreContacts requests the next page only while nothing is loading and more pages exist.
 */
package ru.pelritor.app.ui.contacts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.pelritor.app.data.repository.ContactRepository

class ContactsViewModel : ViewModel() {

    private val repository = ContactRepository()

    private val _uiState = MutableStateFlow(ContactsUiState())
    val uiState: StateFlow<ContactsUiState> = _uiState
    /**
     * Only the contact load is tracked here, so loadContacts can cancel it; the status load runs
     * untracked.
     */
    private var loadJob: Job? = null

    init {
        loadContacts()
        loadStatuses()
    }

    /**
     * Page 1 replaces the list and higher pages append to it. A failure keeps the current contacts
     * and page. A new load cancels the running one, so an older answer cannot replace newer results.
     */
    fun loadContacts(page: Int = 1) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            // Filters are read when the request starts, and a blank query is sent as null. If the
            // job was cancelled meanwhile, ensureActive stops it before either branch writes
            // state. With meta currentPage 2 and lastPage 5, hasMorePages becomes true; with 5 of
            // 5 it becomes false.
            repository.getContacts(
                search = _uiState.value.searchQuery.ifBlank { null },
                status = _uiState.value.selectedStatus,
                page = page
            )
                .also { ensureActive() }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = e.message
                    )
                }
                .onSuccess { response ->
                    _uiState.value = _uiState.value.copy(
                        contacts = if (page == 1) response.data else _uiState.value.contacts + response.data,
                        isLoading = false,
                        currentPage = response.meta.currentPage,
                        hasMorePages = response.meta.currentPage < response.meta.lastPage
                    )
                }
        }
    }

    fun loadMoreContacts() {
        val state = _uiState.value
        // Skipping while loading stops repeated scroll calls from cancelling and restarting a
        // pending page request.
        if (!state.isLoading && state.hasMorePages) {
            loadContacts(state.currentPage + 1)
        }
    }

    fun onSearchQueryChanged(query: String) {
        _uiState.value = _uiState.value.copy(searchQuery = query)
        loadContacts(page = 1)
    }

    fun onStatusSelected(status: String?) {
        _uiState.value = _uiState.value.copy(selectedStatus = status)
        loadContacts(page = 1)
    }

    private fun loadStatuses() {
        viewModelScope.launch {
            // A failure is ignored and leaves the maps empty; null fields in a successful response
            // also become empty maps.
            repository.getStatuses()
                .onSuccess { response ->
                    _uiState.value = _uiState.value.copy(
                        statuses = response.data ?: emptyMap(),
                        types = response.types ?: emptyMap(),
                        viewTypes = response.viewTypes ?: emptyMap()
                    )
                }
        }
    }
}
