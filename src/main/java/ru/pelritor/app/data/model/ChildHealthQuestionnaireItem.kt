/*
 * Holds one child health questionnaire entry parsed by Gson, which maps the snake_case JSON keys
 * onto camelCase properties.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field except id is nullable, so any of them may be null.
 */
data class ChildHealthQuestionnaireItem(
    val id: Int,
    @SerializedName("parent_name")
    val parentName: String?,
    @SerializedName("child_name")
    val childName: String?,
    @SerializedName("child_age")
    val childAge: Int?,
    val status: String?,
    @SerializedName("completed_at")
    val completedAt: String?,
    @SerializedName("created_at")
    val createdAt: String?
)
