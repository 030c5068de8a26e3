package ru.pelritor.app.util

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * App-wide unread chat count, shown as the badge of the chats item in the bottom bar.
 */
object NotificationState {
    private val _unreadChatCount = MutableStateFlow(0)
    val unreadChatCount: StateFlow<Int> = _unreadChatCount

    fun setUnreadChatCount(count: Int) {
        _unreadChatCount.value = count
    }
}
