/*
 * Immutable snapshot of a calendar screen: upcoming and overdue actions, loading and error status,
 * the chosen month and contact search results.
 */
package ru.pelritor.app.ui.calendar

import java.time.YearMonth
import ru.pelritor.app.data.model.ContactSearchItem
import ru.pelritor.app.data.model.UpcomingAction

data class CalendarUiState(
    val upcomingActions: List<UpcomingAction> = emptyList(),
    val overdueActions: List<UpcomingAction> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val selectedMonth: YearMonth = YearMonth.now(),
    val searchContacts: List<ContactSearchItem> = emptyList(),
    val isSearchingContacts: Boolean = false,
    val actionTypes: List<Pair<String, String>> = emptyList()
)
