/*
 * Row content for the time button: a 16 dp clock icon, a 4 dp gap, then the selected time as text.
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

internal class TimeButtonContent(
    private val selectedTime: MutableState<LocalTime>
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Icon(Icons.Filled.Schedule, contentDescription = null, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(4.dp))
        // Uses a zero-padded 24-hour clock with no seconds, so 9:05 in the evening shows as 21:05
        // and in the morning as 09:05.
        Text(selectedTime.value.format(DateTimeFormatter.ofPattern("HH:mm")), fontSize = 13.sp, maxLines = 1)
    }
}
