/*
 * Builds the click handler for a bubble's save-image menu entry. It closes the menu and starts
 * saveImageToGallery in the caller's coroutine scope, using one image URL and message text.
 */
package ru.pelritor.app.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class MessageBubbleSaveActionImpl(
    private val scope: CoroutineScope,
    private val showMenu: MutableState<Boolean>,
    private val context: Context,
    private val imageUrl: String,
    private val msgText: String,
) : () -> Unit {
    override fun invoke() {
        showMenu.value = false
        // launch returns at once, so the menu closes without waiting for the save. The job is a
        // child of scope, so cancelling scope also cancels the save.
        scope.launch { saveImageToGallery(context, imageUrl, msgText) }
    }
}

internal fun MessageBubbleSaveAction(
    scope: CoroutineScope,
    showMenu: MutableState<Boolean>,
    context: Context,
    imageUrl: String,
    msgText: String,
): () -> Unit = MessageBubbleSaveActionImpl(scope, showMenu, context, imageUrl, msgText)
