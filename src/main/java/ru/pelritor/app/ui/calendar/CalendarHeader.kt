/*
 * Draws a Monday-first month grid with month paging and loads the items of the tapped day. The
 * selected date and that day's items live in MutableStates owned by the caller, so the header
 * writes them and the caller's list reads them; the two small helpers read those states for the
 * caller. Loading runs in the caller's coroutine scope through ApiService directly, not through a
 * repository.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.pelritor.app.data.api.ApiService
import ru.pelritor.app.data.model.CalendarDayItem
import ru.pelritor.app.ui.theme.borderLight
import ru.pelritor.app.ui.theme.natureGreen
import ru.pelritor.app.ui.theme.textPrimary
import ru.pelritor.app.ui.theme.textSecondary

/**
 * These read the current value of the shared states; a composable that calls them recomposes when
 * the value changes.
 */
internal fun selectedDateOf(selectedDate: MutableState<LocalDate?>): LocalDate? = selectedDate.value

internal fun dayItemsOf(dayItems: MutableState<List<CalendarDayItem>>): List<CalendarDayItem> = dayItems.value

/** Month grid; a tapped day becomes the selected date and its items load from calendar/by-date. */
@Composable
internal fun calendarHeader(
    selectedDate: MutableState<LocalDate?>,
    scope: CoroutineScope,
    api: ApiService,
    dayItems: MutableState<List<CalendarDayItem>>,
) {
    // The shown month starts at the current one; remember keeps it across recompositions but not
    // across configuration changes.
    var month by remember { mutableStateOf(YearMonth.now()) }
    // today is taken anew on every composition and only drives the highlight.
    val today = LocalDate.now()
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { month = month.minusMonths(1) }) {
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "Предыдущий месяц")
            }
            // LLLL is the standalone month name; in Russian it is lower case, so the first letter
            // is raised.
            Text(
                month.format(DateTimeFormatter.ofPattern("LLLL yyyy", Locale("ru"))).replaceFirstChar { it.uppercase() },
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
                color = textPrimary
            )
            IconButton(onClick = { month = month.plusMonths(1) }) {
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "Следующий месяц")
            }
        }
        Row {
            listOf("Пн", "Вт", "Ср", "Чт", "Пт", "Сб", "Вс").forEach {
                Text(it, Modifier.weight(1f), textAlign = TextAlign.Center, color = textSecondary, style = MaterialTheme.typography.labelSmall)
            }
        }
        // Leading nulls pad the first week to its weekday: dayOfWeek is 1 for Monday, so a month
        // starting on a Wednesday gets 2 blanks. With 30 days that makes 32 cells, chunked into
        // four full weeks and one week of 4.
        val days = List(month.atDay(1).dayOfWeek.value - 1) { null } + (1..month.lengthOfMonth()).map { month.atDay(it) }
        days.chunked(7).forEach { week ->
            Row {
                week.forEach { day ->
                    if (day == null) {
                        Spacer(Modifier.weight(1f))
                    } else {
                        // The selection wins over the today highlight when both fall on the same
                        // day.
                        val selected = day == selectedDate.value
                        Box(
                            Modifier.weight(1f).aspectRatio(1f).padding(2.dp).clip(CircleShape)
                                .background(if (selected) natureGreen else if (day == today) borderLight else Color.Transparent)
                                .clickable {
                                    selectedDate.value = day
                                    // The old day's items are cleared at once, so the list stays
                                    // empty until this day's answer arrives.
                                    dayItems.value = emptyList()
                                    scope.launch {
                                        try {
                                            // LocalDate.toString gives the ISO yyyy-MM-dd form
                                            // that is sent to calendar/by-date.
                                            val response = api.getCalendarByDate(day.toString())
                                            // Only an HTTP success whose body reports success
                                            // fills the list; any other answer, or an exception
                                            // swallowed below, leaves it empty.
                                            if (response.isSuccessful && response.body()?.success == true) {
                                                dayItems.value = response.body()!!.data
                                            }
                                        } catch (_: Exception) {
                                        }
                                    }
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text("${day.dayOfMonth}", color = if (selected) Color.White else textPrimary)
                        }
                    }
                }
                // Pads a short last week with spacers so its cells keep the width of a full week's
                // cells; the 4-day week above gets 3.
                repeat(7 - week.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

/**
 * Placeholder line for a selected day that has no items.
 */
@Composable
internal fun EmptyDayItems() {
    Text(
        "Нет событий",
        color = textSecondary,
        style = MaterialTheme.typography.bodyMedium,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
    )
}
