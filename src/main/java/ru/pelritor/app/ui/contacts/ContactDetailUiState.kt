/*
 * Immutable snapshot of the contact detail screen's state.
 */
package ru.pelritor.app.ui.contacts

import ru.pelritor.app.data.model.ContactDetail

data class ContactDetailUiState(
    val contact: ContactDetail? = null,
    val isLoading: Boolean = false,
    val error: String? = null
)
