/*
 * Lays out the chat input row: an image-attach button, a text field and a send button. The text
 * field is bound to a MutableState owned by the caller. Typing writes straight into that shared
 * state, so the caller holds the draft. Sending reads the draft, passes the trimmed text to
 * ChatViewModel.sendMessage, then clears it. The attach button only launches the supplied
 * launcher, and whoever registered it handles the returned Uri.
 */
package ru.pelritor.app.ui.chat

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Input bar
internal class ChatInputBar(
    private val imagePickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val messageText: MutableState<String>,
    private val viewModel: ChatViewModel
) {
    @Composable
    operator fun invoke() {
        // navigationBarsPadding keeps the row above the system navigation bar inset.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)
                .navigationBarsPadding(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = { imagePickerLauncher.launch("image/*") }) {
                Icon(Icons.Filled.Image, contentDescription = "Прикрепить изображение")
            }
            OutlinedTextField(
                value = messageText.value,
                onValueChange = { messageText.value = it },
                modifier = Modifier.weight(1f),
                placeholder = { Text("Сообщение") },
                maxLines = 3
            )
            Spacer(Modifier.width(8.dp))
            // Whitespace-only drafts are ignored. For example, "  hi " is sent as "hi" and the
            // field is then emptied.
            IconButton(onClick = {
                if (messageText.value.isNotBlank()) {
                    viewModel.sendMessage(messageText.value.trim())
                    messageText.value = ""
                }
            }) {
                Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Отправить")
            }
        }
    }
}
