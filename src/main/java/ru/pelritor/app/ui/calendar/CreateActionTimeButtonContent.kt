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

// Content of the time picker button: icon plus the selected time.
private fun createActionTimeButtonContent(
    selectedTime: MutableState<LocalTime>
): @Composable RowScope.() -> Unit = {
            Icon(Icons.Default.Schedule, null, Modifier.size(16.dp))
            Spacer(Modifier.width(4.dp))
            Text(
                selectedTime.value.format(DateTimeFormatter.ofPattern("HH:mm")),
                fontSize = 13.sp,
                maxLines = 1
            )
}
