package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

// --- Запросы ---

data class CreateReminderRequest(
    val title: String,                              // Обязательно
    val description: String? = null,                // Опционально
    @SerializedName("remind_at")
    val remindAt: String,                           // Обязательно
    @SerializedName("contact_id")
    val contactId: Int? = null,                     // Опционально — привязка к контакту
)
