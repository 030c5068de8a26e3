/*
 * Draws a small calendar icon, a 4 dp gap and the date held in selectedDateState in the dd.MM.yyyy
 * pattern, and must be called inside a Row because Content extends RowScope. Reading the state's
 * value makes the row recompose whenever the caller changes the date.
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

internal class SelectedDateRowContent(private val selectedDateState: MutableState<LocalDate>) {
    @Composable
    fun RowScope.Content() {
        Icon(Icons.Filled.DateRange, contentDescription = null, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(4.dp))
        // Day and month are zero-padded to two digits, so a date with a four-digit year always
        // takes ten characters.
        Text(
            selectedDateState.value.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")),
            fontSize = 13.sp,
            maxLines = 1
        )
    }
}
