/*
 * Fetches one contact's details through the repository and publishes each stage as a whole new
 * ContactDetailUiState rather than copying the old one.
 */
package ru.pelritor.app.ui.contacts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.pelritor.app.data.repository.ContactRepository

class ContactDetailViewModel : ViewModel() {

    private val repository = ContactRepository()

    private val _uiState = MutableStateFlow(ContactDetailUiState())
    val uiState: StateFlow<ContactDetailUiState> = _uiState

    fun loadContact(id: Int) {
        viewModelScope.launch {
            // A fresh state clears any previous contact and error while loading.
            _uiState.value = ContactDetailUiState(isLoading = true)

            val result = repository.getContactDetail(id)

            result.fold(
                onSuccess = { contact ->
                    _uiState.value = ContactDetailUiState(
                        contact = contact,
                        isLoading = false
                    )
                },
                onFailure = { error ->
                    _uiState.value = ContactDetailUiState(
                        error = error.message
                    )
                }
            )
        }
    }
}
