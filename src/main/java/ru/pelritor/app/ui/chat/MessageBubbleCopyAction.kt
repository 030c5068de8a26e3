/*
 * Builds the click handler for a message bubble's copy menu entry, tied to one message's text and
 * the menu's visibility flag.
 */
package ru.pelritor.app.ui.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

private class MessageBubbleCopyActionImpl(
    private val onCopy: (String) -> Unit,
    private val msgText: String,
    private val context: Context,
    private val showMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The menu closes first. The toast shows only after onCopy returns normally, so an
        // exception from onCopy skips the toast but leaves the menu closed.
        showMenu.value = false
        onCopy(msgText)
        Toast.makeText(context, "Скопировано", Toast.LENGTH_SHORT).show()
    }
}

internal fun MessageBubbleCopyAction(
    onCopy: (String) -> Unit,
    msgText: String,
    context: Context,
    showMenu: MutableState<Boolean>,
): () -> Unit = MessageBubbleCopyActionImpl(onCopy, msgText, context, showMenu)
