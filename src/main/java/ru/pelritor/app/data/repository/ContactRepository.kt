/*
 * Contact list, status and detail calls through request; a body with success false fails with a
 * generic message. The detail call returns only its data, while the other two keep the whole
 * response.
 */
package ru.pelritor.app.data.repository

import ru.pelritor.app.data.model.ContactDetail
import ru.pelritor.app.data.model.ContactsResponse
import ru.pelritor.app.data.model.StatusesResponse

class ContactRepository {

    suspend fun getContacts(search: String?, status: String?, page: Int): Result<ContactsResponse> =
        request { getContacts(search = search, status = status, page = page) }
            .mapCatching { if (it.success) it else failed(null) }

    suspend fun getStatuses(): Result<StatusesResponse> =
        request { getStatuses() }.mapCatching { if (it.success) it else failed(null) }

    suspend fun getContactDetail(id: Int): Result<ContactDetail> =
        request { getContact(id) }.mapCatching { if (it.success) it.data else failed(null) }
}
