package ru.pelritor.app.data.model

// ─── MESSAGES ────────────────────────────────────────────────────────────────

data class MessagesResponse(
    val success: Boolean,
    val data: List<ChatMessage>,
    val meta: PaginationMeta?
)
