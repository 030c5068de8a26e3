/*
 * Draws a clock icon, a 4 dp gap and the time held in selectedTimeState in the HH:mm pattern, and
 * must be placed inside a Row because Content extends RowScope. Reading the state's value makes
 * the row recompose whenever the caller changes the time.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.time.LocalTime
import java.time.format.DateTimeFormatter

internal class SelectedTimeRowContent(private val selectedTimeState: MutableState<LocalTime>) {
    @Composable
    fun RowScope.Content() {
        Icon(Icons.Filled.Schedule, contentDescription = null, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(4.dp))
        // HH is the 24-hour clock and seconds are dropped, so 9:05:30 PM shows as "21:05".
        Text(
            selectedTimeState.value.format(DateTimeFormatter.ofPattern("HH:mm")),
            fontSize = 13.sp,
            maxLines = 1
        )
    }
}
