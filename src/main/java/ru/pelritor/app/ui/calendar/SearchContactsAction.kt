/*
 * Searches contacts for query while flagging isSearchingContacts.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.runtime.MutableState
import ru.pelritor.app.data.api.ApiService
import ru.pelritor.app.data.model.ContactSearchItem

class SearchContactsAction(
    private val api: ApiService,
    private val query: String,
    private val isSearchingContacts: MutableState<Boolean>,
    private val contacts: MutableState<List<ContactSearchItem>>
) {
    suspend fun run() {
        isSearchingContacts.value = true
        try {
            val response = api.searchContacts(query)
            // Contacts change only when both the HTTP status and the body's success flag are true;
            // otherwise the previous list stays.
            if (response.isSuccessful && response.body()?.success == true) {
                contacts.value = response.body()!!.data
            }
        } catch (e: Exception) {}
        // Sits after the try, so the flag clears even if the call throws.
        isSearchingContacts.value = false
    }
}
