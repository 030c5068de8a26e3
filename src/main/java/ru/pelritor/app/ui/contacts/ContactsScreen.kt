package ru.pelritor.app.ui.contacts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import ru.pelritor.app.ui.navigation.ConsultantScaffold
import ru.pelritor.app.ui.navigation.Routes
import ru.pelritor.app.ui.theme.natureGreen
import ru.pelritor.app.ui.theme.surfaceCard
import ru.pelritor.app.ui.theme.textPrimary
import ru.pelritor.app.ui.theme.textSecondary

/** Список контактов: поиск, фильтр по статусу, подгрузка следующей страницы в конце списка и импорт из телефона. */
@Composable
fun ContactsScreen(navController: NavController) {
    val viewModel: ContactsViewModel = viewModel()
    val uiState by viewModel.uiState.collectAsState()

    ConsultantScaffold(
        navController = navController,
        title = "Контакты",
        actions = {
            IconButton(onClick = { navController.navigate(Routes.PHONE_CONTACTS) }) {
                Icon(Icons.Default.Contacts, contentDescription = "Импорт")
            }
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            OutlinedTextField(
                value = uiState.searchQuery,
                onValueChange = viewModel::onSearchQueryChanged,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                placeholder = { Text("Поиск") },
                leadingIcon = { Icon(Icons.Default.Search, null) },
                singleLine = true
            )
            Row(
                modifier = Modifier
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                FilterChip(
                    selected = uiState.selectedStatus == null,
                    onClick = { viewModel.onStatusSelected(null) },
                    label = { Text("Все") }
                )
                uiState.statuses.forEach { (key, label) ->
                    FilterChip(
                        selected = uiState.selectedStatus == key,
                        onClick = { viewModel.onStatusSelected(key) },
                        label = { Text(label) }
                    )
                }
            }

            if (uiState.isLoading && uiState.contacts.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            } else if (uiState.contacts.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(uiState.error ?: "Контакты не найдены", color = textSecondary)
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    itemsIndexed(uiState.contacts, key = { _, contact -> contact.id }) { index, contact ->
                        // The last item coming into view asks for the next page.
                        if (index == uiState.contacts.lastIndex) {
                            LaunchedEffect(contact.id) { viewModel.loadMoreContacts() }
                        }
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { navController.navigate("contact/${contact.id}") },
                            colors = CardDefaults.cardColors(containerColor = surfaceCard)
                        ) {
                            Column(Modifier.fillMaxWidth().padding(12.dp)) {
                                Text(contact.fullName, color = textPrimary, style = MaterialTheme.typography.titleSmall)
                                contact.phone?.let { Text(it, color = textSecondary, style = MaterialTheme.typography.bodyMedium) }
                                Text(statusLabel(contact.status), color = natureGreen, style = MaterialTheme.typography.labelSmall)
                            }
                        }
                    }
                }
            }
        }
    }
}
