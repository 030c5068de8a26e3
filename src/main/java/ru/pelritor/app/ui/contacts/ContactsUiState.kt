/*
 * Holds one immutable snapshot of the contacts screen, which ContactsViewModel replaces by copying
 * on each change; currentPage and hasMorePages drive paging.
 */
package ru.pelritor.app.ui.contacts

import ru.pelritor.app.data.model.ContactItem

data class ContactsUiState(
    val contacts: List<ContactItem> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val searchQuery: String = "",
    val selectedStatus: String? = null,
    val statuses: Map<String, String> = emptyMap(),
    val types: Map<String, String> = emptyMap(),
    val viewTypes: Map<String, String> = emptyMap(),
    val currentPage: Int = 1,
    val hasMorePages: Boolean = false
)
