/*
 * Renders one reminder as a card with its title, an optional description, the reminder time and
 * the contact name. Tapping anywhere on the card navigates to the route reminder/{id}, built from
 * the item's id.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import ru.pelritor.app.data.model.ReminderListItem
import ru.pelritor.app.ui.theme.natureGreen
import ru.pelritor.app.ui.theme.surfaceCard
import ru.pelritor.app.ui.theme.textPrimary
import ru.pelritor.app.ui.theme.textSecondary

/** Карточка напоминания в списке; нажатие открывает напоминание. */
@Composable
fun ReminderCard(reminder: ReminderListItem, navController: NavController) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable { navController.navigate("reminder/${reminder.id}") },
        shape = MaterialTheme.shapes.medium,
        colors = CardDefaults.cardColors(containerColor = surfaceCard)
    ) {
        Column(Modifier.fillMaxWidth().padding(12.dp)) {
            Text(reminder.title, color = textPrimary, style = MaterialTheme.typography.titleSmall)
            // A null or blank description takes no line at all, so the card is shorter rather than
            // showing an empty row.
            if (!reminder.description.isNullOrBlank()) {
                Text(reminder.description, color = textSecondary, style = MaterialTheme.typography.bodyMedium)
            }
            // The stored value uses a T between date and time; replacing it turns yyyy-MM-ddTHH:mm
            // into yyyy-MM-dd HH:mm. A missing time shows a dash.
            Text(reminder.remindAt?.replace("T", " ") ?: "—", color = textSecondary, style = MaterialTheme.typography.labelSmall)
            // The contact line is emitted only when a contact name is present.
            reminder.contactName?.let { Text("Контакт: $it", color = natureGreen, style = MaterialTheme.typography.labelSmall) }
        }
    }
}
