/*
 * Builds a click handler that closes a message bubble's menu and then runs the given delete
 * callback.
 */
package ru.pelritor.app.ui.chat

import androidx.compose.runtime.MutableState

private class MessageBubbleDeleteActionImpl(
    private val onDelete: () -> Unit,
    private val showMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The menu is hidden before onDelete runs, so it stays closed even if onDelete throws.
        showMenu.value = false
        onDelete()
    }
}

internal fun MessageBubbleDeleteAction(
    onDelete: () -> Unit,
    showMenu: MutableState<Boolean>,
): () -> Unit = MessageBubbleDeleteActionImpl(onDelete, showMenu)
