/*
 * Response envelope pairing a success flag with a list of FolderItem entries.
 */
package ru.pelritor.app.data.model

data class FoldersResponse(
    val success: Boolean,
    val data: List<FolderItem>,
)
