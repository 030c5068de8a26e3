package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Same fields as MaterialItem but without defaults, so Kotlin callers must pass every field.
 */
data class MaterialDetail(
    val id: Int,
    val title: String,
    val description: String?,
    val type: String,
    val content: String?,
    @SerializedName("file_url") val fileUrl: String?,
    @SerializedName("folder_id") val folderId: Int?,
    @SerializedName("folder_name") val folderName: String?,
    @SerializedName("created_at") val createdAt: String?
)
