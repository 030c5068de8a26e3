/*
 * Row content for the date button: a 16 dp calendar icon, a 4 dp gap, then the selected date as
 * text, redrawn when the shared date changes.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDate
import java.time.format.DateTimeFormatter

internal class DateButtonContent(
    private val selectedDate: MutableState<LocalDate>
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Icon(Icons.Filled.DateRange, contentDescription = null, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(4.dp))
        // Zero-padded day.month.year, so the fifth of March shows as 05.03 and then the four-digit
        // year, on a single line.
        Text(
            selectedDate.value.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")),
            fontSize = 13.sp,
            maxLines = 1
        )
    }
}
