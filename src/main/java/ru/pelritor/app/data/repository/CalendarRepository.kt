/*
 * Calendar actions through request: a body whose success flag is false becomes a failure. The two
 * lists return only their data, while completion keeps the whole response and fails with the
 * server's message.
 */
package ru.pelritor.app.data.repository

import ru.pelritor.app.data.model.SimpleResponse
import ru.pelritor.app.data.model.UpcomingAction

class CalendarRepository {

    suspend fun getUpcomingActions(): Result<List<UpcomingAction>> =
        request { getUpcomingActions() }.mapCatching { if (it.success) it.data else failed(null) }

    suspend fun getOverdueActions(): Result<List<UpcomingAction>> =
        request { getOverdueActions() }.mapCatching { if (it.success) it.data else failed(null) }

    suspend fun completeAction(id: Int): Result<SimpleResponse> =
        request { completeAction(id) }.mapCatching { if (it.success) it else failed(it.message) }
}
