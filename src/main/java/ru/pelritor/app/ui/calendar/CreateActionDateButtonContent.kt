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

// Content of the date picker button: icon plus the selected date.
private fun createActionDateButtonContent(
    selectedDate: MutableState<LocalDate>
): @Composable RowScope.() -> Unit = {
            Icon(Icons.Default.DateRange, null, Modifier.size(16.dp))
            Spacer(Modifier.width(4.dp))
            Text(
                selectedDate.value.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")),
                fontSize = 13.sp,
                maxLines = 1
            )
}
