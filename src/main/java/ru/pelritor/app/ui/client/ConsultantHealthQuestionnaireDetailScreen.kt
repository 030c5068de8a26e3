/*
 * Loads one health questionnaire by its id from the API service and shows it to a consultant
 * inside the consultant scaffold with a back button. Three composable state values decide what
 * appears: a spinner while loading, a not-found message when no detail arrived, and otherwise a
 * scrolling column of fields. Scalar fields go through DetailRow, which hides any value that is
 * null or blank. List fields and free text get their own headed sections.
 */
package ru.pelritor.app.ui.client

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import ru.pelritor.app.data.api.RetrofitClient
import ru.pelritor.app.data.model.HealthQuestionnaireDetail
import ru.pelritor.app.ui.navigation.ConsultantScaffold
import ru.pelritor.app.ui.theme.textPrimary
import ru.pelritor.app.ui.theme.textSecondary

@Composable
fun ConsultantHealthQuestionnaireDetailScreen(
    questionnaireId: Int,
    navController: NavController
) {
    // Remembered so that recomposition reuses the same service reference instead of reading it
    // again each time.
    val service = remember { RetrofitClient.apiService }
    var detail by remember { mutableStateOf<HealthQuestionnaireDetail?>(null) }
    var isLoading by remember { mutableStateOf(true) }

    // Keyed on questionnaireId, so the request runs once when the screen enters composition. It
    // runs again, cancelling the previous run, only if a different id is passed in.
    LaunchedEffect(questionnaireId) {
        try {
            val resp = service.getHealthQuestionnaireDetail(questionnaireId)
            // Detail is stored only when the HTTP call succeeded and the body's own success flag
            // is true. Any other outcome leaves detail null, so the not-found text is shown.
            if (resp.isSuccessful && resp.body()?.success == true) {
                detail = resp.body()?.data
            }
        } catch (_: Exception) { }
        // Placed after the try/catch so loading ends after success, an unsuccessful response, or a
        // thrown exception alike.
        isLoading = false
    }

    ConsultantScaffold(
        navController = navController,
        title = "Анкета здоровья",
        showBackButton = true
    ) { padding ->
        if (isLoading) {
            Box(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentAlignment = Alignment.Center
            ) { CircularProgressIndicator() }
        } else if (detail == null) {
            Box(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentAlignment = Alignment.Center
            ) {
                Text("Анкета не найдена", color = textSecondary)
            }
        } else {
            // The delegated var cannot be smart-cast, so it is copied into a local after the null
            // check above.
            val d = detail!!
            // Scaffold padding is applied before the scroll modifier and the 24.dp padding after
            // it. The outer inset stays fixed while the inner margin scrolls with the content.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    d.fullName ?: "Без имени",
                    style = MaterialTheme.typography.headlineSmall,
                    color = textPrimary
                )
                Spacer(Modifier.height(16.dp))

                DetailRow("Пол", d.gender)
                DetailRow("Возраст", d.age?.toString())
                // A height of 180 becomes "180 см". A null height stays null, so DetailRow draws
                // nothing.
                DetailRow("Рост", d.height?.toString()?.let { "$it см" })
                DetailRow("Вес", d.weight?.toString()?.let { "$it кг" })
                DetailRow("Email", d.email)
                DetailRow("Телефон", d.phone)
                DetailRow("Часы сна", d.sleepHours?.toString())
                DetailRow("Качество сна", d.sleepQuality)

                // A section and its heading appear only when the list has at least one item.
                if (!d.currentConcerns.isNullOrEmpty()) {
                    Text("Текущие проблемы:", style = MaterialTheme.typography.titleSmall, color = textPrimary, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp))
                    d.currentConcerns.forEach { item ->
                        Text("• $item", style = MaterialTheme.typography.bodyMedium, color = textPrimary)
                    }
                }
                if (!d.improvementGoals.isNullOrEmpty()) {
                    Text("Цели улучшения:", style = MaterialTheme.typography.titleSmall, color = textPrimary, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp))
                    d.improvementGoals.forEach { item ->
                        Text("• $item", style = MaterialTheme.typography.bodyMedium, color = textPrimary)
                    }
                }
                // Unlike DetailRow, this section checks only for null, so an empty or blank string
                // still shows the heading.
                if (d.additionalInfo != null) {
                    Text("Дополнительно:", style = MaterialTheme.typography.titleSmall, color = textPrimary, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp))
                    Text(d.additionalInfo, style = MaterialTheme.typography.bodyMedium, color = textPrimary)
                }

                if (d.completedAt != null) {
                    Spacer(Modifier.height(8.dp))
                    // completedAt is printed as it arrives, with no date formatting.
                    Text("Заполнена: ${d.completedAt}", style = MaterialTheme.typography.labelSmall, color = textSecondary)
                }
            }
        }
    }
}

/**
 * Draws a label and value side by side, with the label in the secondary color. It draws nothing at
 * all for a missing value.
 */
@Composable
fun DetailRow(label: String, value: String?) {
    // The early return drops both the row and its label. A value of "" or "   " gives no empty
    // "Пол: " line.
    if (value.isNullOrBlank()) return
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text("$label: ", style = MaterialTheme.typography.bodyMedium, color = textSecondary)
        Text(value, style = MaterialTheme.typography.bodyMedium, color = textPrimary)
    }
}
