package ru.pelritor.app.ui.client

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import ru.pelritor.app.data.model.ChildHealthQuestionnaireItem
import ru.pelritor.app.data.model.GynecologyQuestionnaireItem
import ru.pelritor.app.data.model.HealthQuestionnaireItem
import ru.pelritor.app.ui.theme.textPrimary
import ru.pelritor.app.ui.theme.textSecondary

/** Row body of an adult health questionnaire; a tap opens it. */
internal fun AdultItemContent(
    items: List<HealthQuestionnaireItem>,
    navController: NavController
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clickable { navController.navigate(Screen.ClientQuestionnaire.createRoute(item.id)) },
        content = QuestionnaireCardContent(item)
    )
}

/** Row body of a gynecology questionnaire; a tap opens it. */
internal fun GynecologyItemContent(
    items: List<GynecologyQuestionnaireItem>,
    navController: NavController
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clickable { navController.navigate(Screen.ClientGynecologyQuestionnaire.createRoute(item.id)) },
        content = QuestionnaireCardContent(item)
    )
}

internal fun QuestionnaireCardContent(item: HealthQuestionnaireItem): @Composable ColumnScope.() -> Unit =
    { CardLines(item.fullName ?: "Анкета здоровья", "Возраст: ${item.age ?: "—"}", item.completedAt ?: item.createdAt) }

internal fun QuestionnaireCardContent(item: ChildHealthQuestionnaireItem): @Composable ColumnScope.() -> Unit =
    { CardLines(item.childName ?: "Ребёнок", "Родитель: ${item.parentName ?: "—"}", item.completedAt ?: item.createdAt) }

internal fun QuestionnaireCardContent(item: GynecologyQuestionnaireItem): @Composable ColumnScope.() -> Unit =
    { CardLines(item.fullName ?: "Гинекологическая анкета", "Возраст: ${item.age ?: "—"}", item.completedAt ?: item.createdAt) }

@Composable
private fun CardLines(title: String, subtitle: String, date: String?) {
    Text(title, color = textPrimary, style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(start = 12.dp, top = 12.dp, end = 12.dp))
    Text(subtitle, color = textSecondary, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(horizontal = 12.dp))
    Text("Дата: ${date ?: "—"}", color = textSecondary, style = MaterialTheme.typography.labelSmall, modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 12.dp))
}
