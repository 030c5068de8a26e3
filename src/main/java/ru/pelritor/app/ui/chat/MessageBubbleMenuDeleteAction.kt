/*
 * Builds a handler with the same steps as MessageBubbleDeleteAction: it hides the bubble menu,
 * then calls onDelete.
 */
package ru.pelritor.app.ui.chat

import androidx.compose.runtime.MutableState

private class MessageBubbleMenuDeleteActionImpl(
    private val onDelete: () -> Unit,
    private val showMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Clearing the flag first means the menu is already marked hidden before any work onDelete
        // does.
        showMenu.value = false
        onDelete()
    }
}

internal fun MessageBubbleMenuDeleteAction(
    onDelete: () -> Unit,
    showMenu: MutableState<Boolean>,
): () -> Unit = MessageBubbleMenuDeleteActionImpl(onDelete, showMenu)
