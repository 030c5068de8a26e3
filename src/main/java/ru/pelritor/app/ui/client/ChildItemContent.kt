/*
 * Builds the row content for the child questionnaire section of a lazy list. Each row is a
 * full-width card with vertical spacing, and tapping it opens that questionnaire's screen.
 */
package ru.pelritor.app.ui.client

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import ru.pelritor.app.data.model.ChildHealthQuestionnaireItem

/**
 * The returned lambda keeps a reference to items, so it must be paired with a count of items.size,
 * as the builder does; any larger index throws.
 */
internal fun ChildItemContent(
    items: List<ChildHealthQuestionnaireItem>,
    navController: NavController
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clickable { navController.navigate(Screen.ClientChildQuestionnaire.createRoute(item.id)) },
        content = QuestionnaireCardContent(item)
    )
}
