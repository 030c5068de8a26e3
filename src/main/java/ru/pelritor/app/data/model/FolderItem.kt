package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

// --- Папки ---

data class FolderItem(
    val id: Int,
    val name: String,
    @SerializedName("is_public")
    val isPublic: Boolean,
    @SerializedName("has_children")
    val hasChildren: Boolean,
    @SerializedName("materials_count")
    val materialsCount: Int,
    @SerializedName("user_name")
    val userName: String?,
    val description: String? = null,
)
