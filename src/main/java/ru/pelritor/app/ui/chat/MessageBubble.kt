/*
 * Draws a single chat message and its long-press menu. The imageUrl extension decides whether a
 * message carries a picture. The bubble uses that address both to load and show the picture and to
 * decide whether to offer the save item. Each bubble keeps its own menu flag and coroutine scope,
 * and the copy, save and delete actions receive that flag along with the context and callbacks.
 * Copy and delete reach the caller through onCopy and onDelete. Save gets the scope, the picture
 * address and the message text.
 */
package ru.pelritor.app.ui.chat

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelritor.app.data.model.ChatMessage
import ru.pelritor.app.ui.theme.natureGreen
import ru.pelritor.app.ui.theme.surfaceCard
import ru.pelritor.app.ui.theme.textPrimary
import ru.pelritor.app.ui.theme.textSecondary

/** The address of an image message's picture, or null for other messages. */
internal val ChatMessage.imageUrl: String?
    get() = if (type == "image") data?.get("url") as? String else null

/**
 * One chat message: own messages on the right in green, the other side's on the left. A long press
 * opens the menu: copy and delete, plus save for an image.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MessageBubble(
    message: ChatMessage,
    isCurrentUser: Boolean,
    onCopy: (String) -> Unit,
    onDelete: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Menu flag for this bubble only; remember ties it to the bubble's place in the list's
    // composition.
    val showMenu = remember { mutableStateOf(false) }
    // A null text becomes empty, so the blank checks below cover both cases.
    val msgText = message.message.orEmpty()
    val imageUrl = message.imageUrl
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 2.dp),
        horizontalArrangement = if (isCurrentUser) Arrangement.End else Arrangement.Start
    ) {
        Box {
            // widthIn caps the bubble at 280.dp for long text or a large picture.
            // combinedClickable needs an onClick; the empty one makes a single tap do nothing,
            // while a long press opens the menu.
            Surface(
                modifier = Modifier.widthIn(max = 280.dp).combinedClickable(
                    onClick = {},
                    onLongClick = { showMenu.value = true }
                ),
                shape = RoundedCornerShape(12.dp),
                color = if (isCurrentUser) natureGreen else surfaceCard,
                contentColor = if (isCurrentUser) surfaceCard else textPrimary
            ) {
                Column(Modifier.padding(10.dp)) {
                    if (imageUrl != null) {
                        // produceState starts at null, which shows the placeholder text, and
                        // restarts the download when imageUrl changes. The stream is read on the
                        // IO dispatcher to keep the network call off the main thread. Any
                        // exception, or a stream BitmapFactory cannot decode (it returns null),
                        // leaves the placeholder. The picture is fetched again each time the
                        // bubble re-enters composition, since nothing here caches it.
                        val bitmap = produceState<Bitmap?>(null, imageUrl) {
                            value = withContext(Dispatchers.IO) {
                                runCatching { URL(imageUrl).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
                            }
                        }.value
                        if (bitmap != null) {
                            Image(bitmap.asImageBitmap(), contentDescription = "Изображение")
                        } else {
                            Text("Изображение", color = textSecondary)
                        }
                    }
                    // A picture with no caption shows only the image and the time.
                    if (msgText.isNotBlank()) Text(msgText)
                    // takeLast(5) keeps the last five characters; for a value ending in HH:mm,
                    // that is the time of day.
                    Text(
                        message.createdAt.replace("T", " ").takeLast(5),
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
            // Declared in the same Box as the bubble, so the menu opens anchored to it.
            DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }) {
                // Copy is offered only for non-blank text, so an uncaptioned picture offers save
                // and delete only.
                if (msgText.isNotBlank()) {
                    DropdownMenuItem(
                        text = { Text("Копировать") },
                        onClick = MessageBubbleCopyAction(onCopy, msgText, context, showMenu)
                    )
                }
                if (imageUrl != null) {
                    DropdownMenuItem(
                        text = { Text("Сохранить") },
                        onClick = MessageBubbleSaveAction(scope, showMenu, context, imageUrl, msgText)
                    )
                }
                // Delete is offered for every message, whatever its type.
                DropdownMenuItem(
                    text = { Text("Удалить") },
                    onClick = MessageBubbleMenuDeleteAction(onDelete, showMenu)
                )
            }
        }
    }
}
