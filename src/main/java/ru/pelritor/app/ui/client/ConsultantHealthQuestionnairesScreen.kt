/*
 * Fetches the consultant's health questionnaires once from the API and shows them as tappable
 * cards. A LaunchedEffect writes the result into remembered state, and the scaffold content
 * recomposes into exactly one of three views: a spinner while loading, a "no questionnaires"
 * message, or the card list. Tapping a card opens the detail route for that item's id. A failed
 * request or an unsuccessful response leaves the list empty, so it looks the same as having no
 * questionnaires.
 */
package ru.pelritor.app.ui.client

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import ru.pelritor.app.data.api.RetrofitClient
import ru.pelritor.app.data.model.ConsultantHealthQuestionnaireItem
import ru.pelritor.app.ui.navigation.ConsultantScaffold
import ru.pelritor.app.ui.theme.natureGreen
import ru.pelritor.app.ui.theme.surfaceCard
import ru.pelritor.app.ui.theme.textPrimary
import ru.pelritor.app.ui.theme.textSecondary

/**
 * Список анкет здоровья, доступных консультанту.
 */
@Composable
fun ConsultantHealthQuestionnairesScreen(
    navController: NavController
) {
    // remember keeps one service reference across recompositions instead of reading it again on
    // every pass.
    val apiService = remember { RetrofitClient.apiService }
    var questionnaires by remember { mutableStateOf<List<ConsultantHealthQuestionnaireItem>>(emptyList()) }
    // Starts as true so the first frame shows the spinner rather than the empty-list message.
    var isLoading by remember { mutableStateOf(true) }

    // Keyed on Unit, so the request runs once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        try {
            val response = apiService.getConsultantHealthQuestionnaires()
            // Both the HTTP status and the body's own success flag must pass; otherwise the list
            // keeps its empty initial value.
            if (response.isSuccessful && response.body()?.success == true) {
                // The non-null assertion relies on the same body having just been checked as
                // non-null by the success test.
                questionnaires = response.body()!!.data
            }
        } catch (_: Exception) {
        } finally {
            // Runs on success, on a rejected response and after a caught exception alike, so the
            // spinner is always replaced by one of the other views.
            isLoading = false
        }
    }

    ConsultantScaffold(navController = navController, title = "Анкеты здоровья", showBackButton = true) { padding ->
        if (isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
            // Returning from the scaffold lambda stops the empty and list branches from also
            // rendering.
            return@ConsultantScaffold
        }

        // True both for a genuinely empty result and for any failed load.
        if (questionnaires.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    "Нет анкет",
                    color = textSecondary
                )
            }
            return@ConsultantScaffold
        }

        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(questionnaires) { item ->
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { navController.navigate("health_questionnaire_detail/${item.id}") },
                    colors = CardDefaults.cardColors(containerColor = surfaceCard),
                    shape = MaterialTheme.shapes.medium
                ) {
                    Column(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
                        // Missing fields fall back to placeholders, e.g. fullName null, gender
                        // "М", age 34 gives "Без имени (М, 34 лет)"; null gender or age become
                        // dashes.
                        val title = "${item.fullName ?: "Без имени"} (${item.gender ?: "—"}, ${item.age ?: "—"} лет)"
                        Text(
                            text = title,
                            color = textPrimary,
                            style = MaterialTheme.typography.titleSmall
                        )
                        // completedAt is shown exactly as received, with no date formatting, and
                        // the line is omitted entirely when absent.
                        if (item.completedAt != null) {
                            Text(
                                "Заполнена: ${item.completedAt}",
                                color = textSecondary,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                        // The contact line appears only when a contact name is present and is
                        // tinted green to set it apart.
                        if (item.contactName != null) {
                            Text(
                                "Контакт: ${item.contactName}",
                                color = natureGreen,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }
                }
            }
        }
    }
}
