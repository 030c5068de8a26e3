package ru.pelritor.app.ui.client

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import ru.pelritor.app.data.api.RetrofitClient
import ru.pelritor.app.ui.dashboard.LogoutAction
import ru.pelritor.app.ui.theme.backgroundWarm
import ru.pelritor.app.ui.theme.coralAccent

/** The client's start screen: their health, child and gynecology questionnaires, the chat and sign-out. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClientQuestionnairesScreen(navController: NavController) {
    val viewModel: ClientQuestionnairesViewModel = viewModel()
    val adult = viewModel.adultQuestionnaires.collectAsState()
    val child = viewModel.childQuestionnaires.collectAsState()
    val gynecology = viewModel.gynecologyQuestionnaires.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()
    val scope = rememberCoroutineScope()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Мои анкеты") },
                actions = {
                    IconButton(onClick = { navController.navigate("conversations") }) {
                        Icon(Icons.AutoMirrored.Filled.Chat, contentDescription = "Чат с консультантом")
                    }
                    IconButton(onClick = LogoutAction(scope, RetrofitClient.tokenManager, navController)) {
                        Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = "Выйти")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = backgroundWarm)
            )
        }
    ) { padding ->
        if (isLoading) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else {
            Column(Modifier.fillMaxSize().padding(padding)) {
                error?.let { Text(it, color = coralAccent, modifier = Modifier.padding(16.dp)) }
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    content = QuestionnairesListBuilder(adult, navController, child, gynecology)
                )
            }
        }
    }
}
