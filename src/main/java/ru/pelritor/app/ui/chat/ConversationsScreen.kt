/*
 * Renders ConversationsViewModel's uiState as a spinner, an error, an empty state or a list. These
 * are checked in that order in one when. The user's role is read once while the screen stays
 * composed; it picks both the frame and which name each row shows. Selection lives in the view
 * model: cards only call toggleSelection or enterSelectionMode, and the top-bar icons call
 * deleteSelected or exitSelectionMode. The screen re-reads isSelectionMode and selectedIds to draw
 * the checkboxes and the icons. The same actions and content lambdas are handed to whichever
 * scaffold the role selects.
 */
package ru.pelritor.app.ui.chat

import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Badge
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import kotlinx.coroutines.runBlocking
import ru.pelritor.app.data.api.RetrofitClient
import ru.pelritor.app.ui.navigation.ConsultantScaffold
import ru.pelritor.app.ui.theme.backgroundWarm
import ru.pelritor.app.ui.theme.coralAccent
import ru.pelritor.app.ui.theme.natureGreen
import ru.pelritor.app.ui.theme.surfaceCard
import ru.pelritor.app.ui.theme.textPrimary
import ru.pelritor.app.ui.theme.textSecondary

/**
 * The conversations: a tap opens the chat, a long press starts selecting conversations to delete.
 * A consultant sees it in the consultant frame; a client gets a plain top bar and, with no
 * conversation yet, a button that starts the chat with the consultant.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun ConversationsScreen(navController: NavController) {
    val viewModel: ConversationsViewModel = viewModel()
    val uiState by viewModel.uiState.collectAsState()
    // runBlocking waits for getRole before composition continues, and remember keeps the result so
    // this happens once per entry into composition. Any role other than exactly "client",
    // including null, is handled as a consultant.
    val isClient = remember { runBlocking { RetrofitClient.tokenManager.getRole() } == "client" }

    // Emits icons only in selection mode; outside it the lambda draws nothing, so the top bar has
    // no actions.
    val actions: @Composable RowScope.() -> Unit = {
        if (uiState.isSelectionMode) {
            // Deletes whatever ids the view model currently holds as selected.
            IconButton(onClick = { viewModel.deleteSelected() }) {
                Icon(Icons.Filled.Delete, contentDescription = "Удалить", tint = coralAccent)
            }
            IconButton(onClick = { viewModel.exitSelectionMode() }) {
                Icon(Icons.Filled.Close, contentDescription = "Отменить выбор")
            }
        }
    }
    // One content lambda serves both scaffolds, so the branching below is written once.
    val content: @Composable (PaddingValues) -> Unit = { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // Order matters. While loading, the spinner wins even if an error or a list is also
            // present. An error wins over both the empty state and the list.
            when {
                uiState.isLoading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                // error is read through a delegated property, so the check in the condition does
                // not smart-cast it and !! repeats it.
                uiState.error != null -> Text(uiState.error!!, color = coralAccent, modifier = Modifier.align(Alignment.Center))
                // Only a client with zero conversations gets the start button. A consultant with
                // none falls through to the plain text on the next branch.
                uiState.conversations.isEmpty() && isClient -> Button(
                    onClick = { viewModel.createConversationForClient() },
                    modifier = Modifier.align(Alignment.Center),
                    colors = ButtonDefaults.buttonColors(containerColor = natureGreen)
                ) { Text("Начать чат с консультантом") }
                uiState.conversations.isEmpty() -> Text("Нет диалогов", color = textSecondary, modifier = Modifier.align(Alignment.Center))
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Keyed by conversation id, so rows keep their own state when conversations
                    // are added or deleted around them.
                    items(uiState.conversations, key = { it.id }) { conversation ->
                        // A client's other side is the consultant (user_name), a consultant's the contact.
                        val name = (if (isClient) conversation.userName else conversation.contactName).orEmpty()
                        // In selection mode, tap and long press both toggle this conversation.
                        // Outside it, a tap opens the chat and a long press starts selection with
                        // this conversation already chosen. The name is Uri-encoded so slashes or
                        // spaces in it do not split the chat/{id}/{name} route.
                        Card(
                            modifier = Modifier.fillMaxWidth().combinedClickable(
                                onClick = {
                                    if (uiState.isSelectionMode) viewModel.toggleSelection(conversation.id)
                                    else navController.navigate("chat/${conversation.id}/${Uri.encode(name)}")
                                },
                                onLongClick = {
                                    if (uiState.isSelectionMode) viewModel.toggleSelection(conversation.id)
                                    else viewModel.enterSelectionMode(conversation.id)
                                }
                            ),
                            colors = CardDefaults.cardColors(containerColor = surfaceCard),
                            shape = MaterialTheme.shapes.medium
                        ) {
                            Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                if (uiState.isSelectionMode) {
                                    // With onCheckedChange null the checkbox only displays state.
                                    // The tap is handled by the card, which toggles the selection.
                                    Checkbox(checked = conversation.id in uiState.selectedIds, onCheckedChange = null)
                                }
                                Column(Modifier.weight(1f).padding(horizontal = 8.dp)) {
                                    Text(name, color = textPrimary, style = MaterialTheme.typography.titleSmall)
                                    // A null last message shows as empty text, clipped to one
                                    // line.
                                    Text(
                                        conversation.lastMessage.orEmpty(),
                                        color = textSecondary,
                                        style = MaterialTheme.typography.bodySmall,
                                        maxLines = 1
                                    )
                                }
                                // The badge appears only for a positive count, e.g. 3 shows "3";
                                // zero shows nothing.
                                if (conversation.unreadCount > 0) {
                                    Badge(containerColor = natureGreen, contentColor = surfaceCard) { Text("${conversation.unreadCount}") }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Clients get their own Scaffold with a back button, and consultants get ConsultantScaffold.
    // Both use the same title, actions and content.
    if (isClient) {
        Scaffold(
            containerColor = backgroundWarm,
            topBar = {
                TopAppBar(
                    title = { Text("Чаты", color = textPrimary) },
                    navigationIcon = { ChatBackButton(navController)() },
                    actions = actions,
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = backgroundWarm)
                )
            },
            content = content
        )
    } else {
        ConsultantScaffold(navController = navController, title = "Чаты", actions = actions, content = content)
    }
}
