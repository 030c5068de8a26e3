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
) {
    /** The text to show; a material without content shows nothing. */
    val renderContent: String get() = content.orEmpty()

    /** A video's address in embeddable form: YouTube watch and short links become embed links. */
    val videoEmbedUrl: String?
        get() = fileUrl?.let { url ->
            Regex("(?:v=|youtu\\.be/|embed/)([\\w-]+)").find(url)?.groupValues?.get(1)
                ?.let { "https://www.youtube.com/embed/$it" } ?: url
        }

    /** A link's target: its file URL, or content that is itself an address. */
    val linkUrl: String? get() = fileUrl ?: content?.trim()?.takeIf { it.startsWith("http") }
}
