package ru.pelritor.app.ui.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.pelritor.app.data.api.RetrofitClient
import ru.pelritor.app.data.model.CreateConversationRequest
import ru.pelritor.app.data.repository.ChatRepository

/**
 * Holds the conversation list screen's state in one ConversationsUiState flow and updates it from
 * repository calls and from selection actions.
 */
class ConversationsViewModel : ViewModel() {

    private val repository = ChatRepository()

    private val _uiState = MutableStateFlow(ConversationsUiState())
    val uiState: StateFlow<ConversationsUiState> = _uiState

    /**
     * Loading starts as soon as the ViewModel is created, so the first state the screen collects
     * is usually the loading one.
     */
    init {
        loadConversations()
    }

    fun loadConversations() {
        viewModelScope.launch {
            // Replaces the whole state rather than copying it, so any selection, selection mode or
            // earlier error is cleared on every reload.
            _uiState.value = ConversationsUiState(isLoading = true)
            repository.getConversations()
                .onSuccess { conversations ->
                    _uiState.value = ConversationsUiState(conversations = conversations)
                }
                .onFailure { error ->
                    _uiState.value = ConversationsUiState(error = error.message)
                }
        }
    }

    fun createConversation(contactId: Int, onCreated: (Int) -> Unit) {
        viewModelScope.launch {
            repository.createConversation(contactId)
                .onSuccess { conversation ->
                    loadConversations()
                    // loadConversations only launches another coroutine, so the callback runs with
                    // the new id before the refreshed list has arrived.
                    onCreated(conversation.id)
                }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(error = error.message)
                }
        }
    }

    fun enterSelectionMode(conversationId: Int) {
        _uiState.value = _uiState.value.copy(
            isSelectionMode = true,
            selectedIds = setOf(conversationId)
        )
    }

    /**
     * Adds the id if absent and removes it if present; selection mode stays on only while
     * something is selected. For example, with {3} selected, toggling 3 gives an empty set and
     * turns selection mode off.
     */
    fun toggleSelection(conversationId: Int) {
        val current = _uiState.value.selectedIds
        val next = if (current.contains(conversationId)) {
            current - conversationId
        } else {
            current + conversationId
        }
        _uiState.value = _uiState.value.copy(
            isSelectionMode = next.isNotEmpty(),
            selectedIds = next
        )
    }

    fun exitSelectionMode() {
        _uiState.value = _uiState.value.copy(
            isSelectionMode = false,
            selectedIds = emptySet()
        )
    }

    fun deleteSelected() {
        // The ids are copied before launching, so selections made while deleting do not change
        // what gets deleted.
        val ids = _uiState.value.selectedIds.toList()
        if (ids.isEmpty()) return

        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isDeleting = true)
            // Deletes one id after another and does not look at each call's result, so the list is
            // reloaded even if some deletions fail.
            ids.forEach { id ->
                repository.deleteConversation(id)
            }
            _uiState.value = _uiState.value.copy(
                isSelectionMode = false,
                selectedIds = emptySet(),
                isDeleting = false
            )
            loadConversations()
        }
    }

    /**
     * Looks up the current user's contact id and opens a conversation with it, stopping without
     * any state change at the first failed or missing step.
     */
    fun createConversationForClient() {
        viewModelScope.launch {
            try {
                val api = RetrofitClient.apiService
                val meResponse = api.getMe()
                if (!meResponse.isSuccessful) return@launch
                val body = meResponse.body() ?: return@launch
                if (!body.success) return@launch
                val contactId = body.user?.contactId ?: return@launch
                // A contact id of zero or below is treated as having no contact.
                if (contactId <= 0) return@launch

                val response = api.createConversation(
                    CreateConversationRequest(contactId = contactId)
                )
                if (response.isSuccessful) {
                    loadConversations()
                }
            } catch (e: Exception) {
                // Failures are ignored; the list simply stays as it is
            }
        }
    }
}
