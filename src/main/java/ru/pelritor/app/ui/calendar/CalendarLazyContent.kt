/*
 * Fills a lazy list for the calendar screen from shared mutable state. The header item is emitted
 * first on every call and receives the selected date, coroutine scope, API and day-item state, so
 * it can change what the rest of the list shows. When a date is selected, a divider and a caption
 * with that date follow, then either an empty-state item or one card per day item. Tapping a card
 * navigates by its type and id through the NavController.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import ru.pelritor.app.data.api.ApiService
import ru.pelritor.app.data.model.CalendarDayItem
import ru.pelritor.app.ui.theme.borderLight
import ru.pelritor.app.ui.theme.surfaceCard
import ru.pelritor.app.ui.theme.textPrimary
import ru.pelritor.app.ui.theme.textSecondary

// Content of the calendar list: header, then the events of the selected day.
internal class CalendarLazyContent(
    private val selectedDate: MutableState<LocalDate?>,
    private val scope: CoroutineScope,
    private val api: ApiService,
    private val dayItems: MutableState<List<CalendarDayItem>>,
    private val navController: NavController
) : Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        listScope.item {
            calendarHeader(selectedDate, scope, api, dayItems)
        }
        // The date section and event rows are added only when selectedDateOf gives a non-null
        // date; otherwise the list holds just the header.
        if (selectedDateOf(selectedDate) != null) {
            listScope.item {
                // The date is read again when this item composes instead of being captured from
                // the check above.
                val d = selectedDateOf(selectedDate)!!
                // Formats as two-digit day and month and four-digit year separated by dots.
                val dateStr = d.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))
                // Padding comes before background, so the 1dp divider is inset 16dp from each
                // side.
                Box(Modifier.fillMaxWidth().height(1.dp).padding(horizontal = 16.dp).background(borderLight))
                Spacer(Modifier.height(8.dp))
                Text(
                    text = "События на $dateStr:",
                    style = MaterialTheme.typography.titleSmall,
                    color = textPrimary,
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
                Spacer(Modifier.height(4.dp))
            }
            if (dayItemsOf(dayItems).isEmpty()) {
                listScope.item { EmptyDayItems() }
            } else {
                // The list is read once and captured, so the item count and the index lookups
                // below use the same snapshot.
                val items = dayItemsOf(dayItems)
                listScope.items(items.size) { index: Int ->
                    val dayItem = items[index]
                    Card(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 2.dp).clickable {
                            // Only the types "action" and "reminder" navigate; a card of any other
                            // type does nothing when tapped.
                            when (dayItem.type) {
                                "action" -> navController.navigate("action/${dayItem.id}")
                                "reminder" -> navController.navigate("reminder/${dayItem.id}")
                            }
                        },
                        shape = MaterialTheme.shapes.medium,
                        colors = CardDefaults.cardColors(containerColor = surfaceCard)
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(10.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // An 8dp dot coloured from the item's colour value.
                            Box(Modifier.size(8.dp).clip(CircleShape).background(itemColor(dayItem.color)))
                            Spacer(Modifier.width(10.dp))
                            // Weight 1 lets the title take the remaining width, pushing the time
                            // to the row's end.
                            Text(
                                text = dayItem.title,
                                style = MaterialTheme.typography.bodyMedium,
                                color = textPrimary,
                                modifier = Modifier.weight(1f)
                            )
                            // Time part (HH:mm) of the planned date-time
                            val time = dayItem.plannedAt?.replace("T", " ")?.takeLast(5) ?: ""
                            // A null plannedAt gives an empty time label, so the row keeps its
                            // layout.
                            Text(text = time, style = MaterialTheme.typography.labelSmall, color = textSecondary)
                        }
                    }
                }
            }
        }
    }
}
