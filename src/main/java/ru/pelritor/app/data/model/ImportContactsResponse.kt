/*
 * Holds a contact import's outcome: created, skipped and total counts, plus imported ids.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class ImportContactsResponse(
    val success: Boolean,
    val created: Int,
    val skipped: Int,
    val total: Int,
    @SerializedName("imported_ids") val importedIds: List<Int>
)
