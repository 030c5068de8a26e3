/*
 * Builds list rows for action items inside a LazyColumn, plus itemColor, which turns a server
 * colour string into a Compose Color and is also used by the calendar's rows. Each card shows a
 * colour dot, the action label, the contact and the planned time, and opens the action on tap.
 */
package ru.pelritor.app.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import ru.pelritor.app.data.model.ActionListItem
import ru.pelritor.app.ui.theme.surfaceCard
import ru.pelritor.app.ui.theme.textPrimary
import ru.pelritor.app.ui.theme.textSecondary

/** Карточки действий списка; нажатие открывает действие. */
internal fun LazyListScope.actionItems(actions: List<ActionListItem>, navController: NavController) {
    // Items are keyed by id, so ids must be unique within the list; Compose rejects duplicate keys
    // in a lazy list.
    items(actions, key = { it.id }) { action ->
        Card(
            modifier = Modifier.fillMaxWidth().clickable(onClick = NavigateToActionAction(navController, action)),
            shape = MaterialTheme.shapes.medium,
            colors = CardDefaults.cardColors(containerColor = surfaceCard)
        ) {
            Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                // A 10 dp dot in the item's colour, gray when itemColor falls back.
                Box(
                    Modifier.size(10.dp).clip(CircleShape)
                        .background(itemColor(action.color))
                )
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Text(action.actionLabel, color = textPrimary, style = MaterialTheme.typography.titleSmall)
                    // A missing contact name shows as a dash.
                    Text(action.contactName ?: "—", color = textSecondary, style = MaterialTheme.typography.bodyMedium)
                }
                // The T between date and time in the ISO-style string becomes a space; a null time
                // shows nothing.
                Text(action.plannedAt?.replace("T", " ") ?: "", color = textSecondary, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}

/** An item's colour from the server; a null one, or one that parseColor cannot read, is gray. */
internal fun itemColor(hex: String?): Color =
    Color(runCatching { android.graphics.Color.parseColor(hex ?: "#6b7280") }.getOrDefault(0xFF6B7280.toInt()))
