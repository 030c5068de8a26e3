/*
 * Bridges Compose state and the classic Android date and time picker dialogs. Each picker is
 * created once with the state's value at first composition as its preset. Each button receives its
 * picker through a click action. The pickers' callbacks assign the caller's MutableState, so the
 * button labels and every other reader of those states recompose.
 */
package ru.pelritor.app.ui.calendar

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.LocalTime

/**
 * Date and time buttons of the create dialogs; each opens the platform picker, which writes the
 * chosen value back into the state.
 */
@Composable
internal fun DateTimePickers(selectedDate: MutableState<LocalDate>, selectedTime: MutableState<LocalTime>) {
    val context = LocalContext.current
    // With no keys, remember builds the dialog once, so later changes to selectedDate do not move
    // its preset. The platform picker counts months from 0, hence month + 1 in the callback and
    // monthValue - 1 for the preset: March arrives as 2 and is stored as 3.
    val datePickerDialog = remember {
        DatePickerDialog(
            context,
            { _, year, month, day -> selectedDate.value = LocalDate.of(year, month + 1, day) },
            selectedDate.value.year, selectedDate.value.monthValue - 1, selectedDate.value.dayOfMonth
        )
    }
    val timePickerDialog = remember {
        // The final true asks for the 24-hour clock. LocalTime.of(hour, minute) has no seconds, so
        // a picked time is always on a whole minute.
        TimePickerDialog(
            context,
            { _, hour, minute -> selectedTime.value = LocalTime.of(hour, minute) },
            selectedTime.value.hour, selectedTime.value.minute, true
        )
    }
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // weight(1f) on both buttons splits the row width equally between date and time.
        OutlinedButton(onClick = ShowDatePickerAction(datePickerDialog), modifier = Modifier.weight(1f)) {
            DateButtonContent(selectedDate)(this)
        }
        OutlinedButton(onClick = ShowTimePickerAction(timePickerDialog), modifier = Modifier.weight(1f)) {
            TimeButtonContent(selectedTime)(this)
        }
    }
}
