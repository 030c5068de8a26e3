package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

// ─── MATERIALS ───────────────────────────────────────────────────────────────

data class MaterialItem(
    val id: Int,
    val title: String,
    val description: String?,
    val type: String,
    val content: String? = null,
    @SerializedName("file_url")   val fileUrl: String?,
    @SerializedName("folder_id")  val folderId: Int? = null,
    @SerializedName("folder_name") val folderName: String? = null,
    @SerializedName("created_at") val createdAt: String? = null
)
