/*
 * Fills a lazy list with up to three questionnaire sections: adult, child and gynecology. Each
 * section is a title row followed by one card row per item. When all three lists are empty, the
 * list gets a single hint row instead. Rows appear in the order they are added here.
 */
package ru.pelritor.app.ui.client

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import ru.pelritor.app.data.model.ChildHealthQuestionnaireItem
import ru.pelritor.app.data.model.GynecologyQuestionnaireItem
import ru.pelritor.app.data.model.HealthQuestionnaireItem

/**
 * Implements the same function type as a lazy list's content lambda, so an instance can be passed
 * where that lambda is expected.
 */
internal class QuestionnairesListBuilder(
    private val adultQuestionnaires: State<List<HealthQuestionnaireItem>>,
    private val navController: NavController,
    private val childQuestionnaires: State<List<ChildHealthQuestionnaireItem>>,
    private val gynecologyQuestionnaires: State<List<GynecologyQuestionnaireItem>>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        // A section and its title are added only when its list has at least one item.
        if (adultQuestionnaires.value.isNotEmpty()) {
            lazyListScope.item {
                Text(
                    "Анкеты здоровья",
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.padding(vertical = 8.dp)
                )
            }
            // The list is read once into a local, so the count and both lookups index the same
            // list. For example, with 3 items, indices 0 to 2 reach both.
            val items = adultQuestionnaires.value
            // No key is given, so rows are identified by position, and each adult row's content
            // type is null.
            lazyListScope.items(
                items.size,
                contentType = ContentTypeLookup({ _: HealthQuestionnaireItem -> null }, items),
                itemContent = AdultItemContent(items, navController)
            )
        }
        if (childQuestionnaires.value.isNotEmpty()) {
            lazyListScope.item {
                Text(
                    "Детские анкеты",
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.padding(vertical = 8.dp)
                )
            }
            val items = childQuestionnaires.value
            // Same shape as the adult section, and ChildRowContentType also gives null for every
            // row.
            lazyListScope.items(
                items.size,
                contentType = ContentTypeLookup(ChildRowContentType, items),
                itemContent = ChildItemContent(items, navController)
            )
        }
        if (gynecologyQuestionnaires.value.isNotEmpty()) {
            lazyListScope.item {
                Text(
                    "Гинекологические анкеты",
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.padding(vertical = 8.dp)
                )
            }
            val items = gynecologyQuestionnaires.value
            lazyListScope.items(
                items.size,
                contentType = ContentTypeLookup(GynecologyRowContentType, items),
                itemContent = GynecologyItemContent(items, navController)
            )
        }
        // The hint row is added only when none of the sections above were added.
        if (adultQuestionnaires.value.isEmpty() && childQuestionnaires.value.isEmpty() && gynecologyQuestionnaires.value.isEmpty()) {
            lazyListScope.item {
                Text(
                    "Нет назначенных анкет. Обратитесь к администратору для назначения анкет.",
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(vertical = 16.dp)
                )
            }
        }
    }
}
