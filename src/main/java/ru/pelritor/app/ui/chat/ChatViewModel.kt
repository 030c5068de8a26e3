/*
 * Keeps one chat screen's state in a StateFlow and updates it from ChatRepository results.
 * loadMessages opens a conversation by replacing the whole state, then loads its messages.
 * Sending, image upload and deleting each run in viewModelScope and, on success, append to or
 * filter the current message list. Failures are stored in the error field. setContext must be
 * called first, or sendImage and copyToClipboard return without doing anything.
 */
package ru.pelritor.app.ui.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ru.pelritor.app.data.repository.ChatRepository
import ru.pelritor.app.util.NotificationState
import java.io.File
import java.io.FileOutputStream

class ChatViewModel : ViewModel() {

    private val repository = ChatRepository()
    private val _uiState = MutableStateFlow(ChatUiState())
    val uiState: StateFlow<ChatUiState> = _uiState
    /**
     * Stays null until setContext is called.
     */
    private var appContext: Context? = null
    private var loadJob: Job? = null

    fun setContext(context: Context) {
        // The application context is kept because it is not tied to an Activity that the view
        // model may outlive.
        appContext = context.applicationContext
    }

    fun loadMessages(conversationId: Int, contactName: String) {
        // A brand-new state drops the previous conversation's messages, error and loading flag.
        _uiState.value = ChatUiState(
            conversationId = conversationId,
            contactName = contactName
        )
        // Decrement unread chat count, not below zero
        val currentCount = NotificationState.unreadChatCount.value
        // Lowers the global count by one on every open, e.g. 3 becomes 2, and 0 stays 0 instead of
        // becoming -1.
        NotificationState.setUnreadChatCount((currentCount - 1).coerceAtLeast(0))
        // Opening another conversation cancels the earlier load, so its late answer is dropped.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            // If the job was cancelled while the request ran, ensureActive throws, so neither
            // handler touches the state.
            repository.getMessages(conversationId)
                .also { ensureActive() }
                .onSuccess {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        messages = it.data
                    )
                }
                .onFailure {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = it.message
                    )
                }
        }
    }

    fun sendMessage(text: String) {
        val state = _uiState.value
        // A conversationId of 0 is treated as no open conversation.
        if (text.isBlank() || state.conversationId == 0) return
        viewModelScope.launch {
            // The id is read when sendMessage is called, while the sent message is appended to
            // whatever list is current when the reply arrives.
            repository.sendMessage(state.conversationId, text)
                .onSuccess { sent ->
                    _uiState.value = _uiState.value.copy(
                        messages = _uiState.value.messages + sent
                    )
                }
                .onFailure {
                    _uiState.value = _uiState.value.copy(error = it.message)
                }
        }
    }

    fun sendImage(conversationId: Int, uri: Uri) {
        val context = appContext ?: return
        android.util.Log.d("CHAT_IMAGE", "sendImage called, conversationId=$conversationId, uri=$uri")
        viewModelScope.launch {
            try {
                val inputStream = context.contentResolver.openInputStream(uri)
                // Yields null when the stream is null or the data cannot be decoded, which is
                // handled just below.
                val bitmap = BitmapFactory.decodeStream(inputStream)
                inputStream?.close()

                android.util.Log.d("CHAT_IMAGE", "bitmap=${bitmap != null}, width=${bitmap?.width}, height=${bitmap?.height}")

                if (bitmap == null) {
                    android.util.Log.e("CHAT_IMAGE", "Bitmap is null — cannot decode image")
                    _uiState.value = _uiState.value.copy(error = "Не удалось прочитать изображение")
                    return@launch
                }

                // Resize to max 800px width
                val maxWidth = 800
                // A 1600x1200 image gives ratio 2 and is scaled to 800x600, while a 640-wide image
                // gives 0.8 and is kept as is.
                val ratio = bitmap.width.toFloat() / maxWidth
                val resized = if (ratio > 1f) {
                    Bitmap.createScaledBitmap(bitmap, maxWidth, (bitmap.height / ratio).toInt(), true)
                } else bitmap

                // Save as temp file
                val tempFile = File(context.cacheDir, "chat_image_${System.currentTimeMillis()}.jpg")
                // use closes the stream even if compression throws, and quality 70 trades size for
                // detail.
                FileOutputStream(tempFile).use { out ->
                    resized.compress(Bitmap.CompressFormat.JPEG, 70, out)
                }

                // Both bitmaps are freed once the JPEG is on disk, and the identity check skips a
                // second recycle when no scaling happened.
                if (resized !== bitmap) resized.recycle()
                bitmap.recycle()

                // Uses the conversationId argument, not the one in the current state.
                repository.sendImageMessage(conversationId, tempFile)
                    .onSuccess {
                        _uiState.value = _uiState.value.copy(
                            messages = _uiState.value.messages + it
                        )
                    }
                    .onFailure {
                        _uiState.value = _uiState.value.copy(error = it.message)
                    }

                // Cleanup temp file
                tempFile.delete()
            } catch (e: Exception) {
                android.util.Log.e("CHAT_IMAGE", "sendImage exception: ${e.message}", e)
                // Any failure while reading, decoding, writing or sending ends up here as a
                // user-facing error.
                _uiState.value = _uiState.value.copy(error = "Ошибка загрузки фото: ${e.message}")
            }
        }
    }

    fun copyToClipboard(text: String) {
        val context = appContext ?: return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("message", text))
    }

    fun deleteMessage(messageId: Int) {
        val state = _uiState.value
        if (state.conversationId == 0) return
        viewModelScope.launch {
            // The id is read when deleteMessage is called.
            repository.deleteMessage(state.conversationId, messageId)
                .onSuccess {
                    val current = _uiState.value
                    _uiState.value = current.copy(
                        messages = current.messages.filter { it.id != messageId }
                    )
                }
                .onFailure {
                    _uiState.value = _uiState.value.copy(error = it.message)
                }
        }
    }
}
