/*
 * Connects one chat screen to ChatViewModel. The view model's uiState flow is collected into
 * Compose state, which drives the progress bar, the error line and the message list. The input bar
 * gets the shared message text state, the image picker launcher and the view model. Loading starts
 * in an effect keyed by conversationId. A second effect, keyed by the message count, scrolls to
 * the last message whenever that count changes.
 */
package ru.pelritor.app.ui.chat

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import ru.pelritor.app.ui.theme.backgroundWarm
import ru.pelritor.app.ui.theme.coralAccent
import ru.pelritor.app.ui.theme.natureGreen

/**
 * One conversation: its messages (the newest kept in view) and the input bar that sends a text or
 * a picture chosen with the system picker.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatScreen(conversationId: Int, contactName: String, navController: NavController) {
    // viewModel() scopes the instance to the current ViewModelStoreOwner, so the same
    // ChatViewModel survives recomposition and configuration changes.
    val viewModel: ChatViewModel = viewModel()
    val context = LocalContext.current
    val uiState = viewModel.uiState.collectAsState()
    val messageText = remember { mutableStateOf("") }
    val listState = rememberLazyListState()
    // GetContent delivers null when the user backs out of the picker, and then nothing is sent. A
    // chosen Uri is sent to this conversation.
    val imagePickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewModel.sendImage(conversationId, it) }
    }

    // Runs on first composition and again only when conversationId changes. setContext is called
    // before loadMessages.
    LaunchedEffect(conversationId) {
        viewModel.setContext(context)
        viewModel.loadMessages(conversationId, contactName)
    }
    // Reading the size here restarts the effect below each time a message is added or removed.
    val messageCount = uiState.value.messages.size
    LaunchedEffect(messageCount) {
        // Scrolls to the last index, count - 1: with 5 messages that is index 4. An empty list
        // skips the scroll, since index -1 does not exist.
        if (messageCount > 0) listState.scrollToItem(messageCount - 1)
    }

    Scaffold(
        containerColor = backgroundWarm,
        topBar = {
            TopAppBar(
                title = { ChatContactTitle(contactName)() },
                navigationIcon = { ChatBackButton(navController)() },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = backgroundWarm)
            )
        },
        bottomBar = { ChatInputBar(imagePickerLauncher, messageText, viewModel)() }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // The progress bar and the error line sit above the list and push it down while they
            // are shown.
            if (uiState.value.isLoading) LinearProgressIndicator(Modifier.fillMaxWidth(), color = natureGreen)
            uiState.value.error?.let { Text(it, color = coralAccent, modifier = Modifier.padding(8.dp)) }
            // weight(1f) gives the list all the height left after the bar and the error line.
            // ChatMessagesItems receives the State object itself rather than a snapshot of its
            // value.
            LazyColumn(Modifier.weight(1f), state = listState, content = ChatMessagesItems(uiState, viewModel))
        }
    }
}
