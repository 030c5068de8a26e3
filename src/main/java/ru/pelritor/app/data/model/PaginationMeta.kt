/*
 * Holds the current page, last page and total count, with snake_case JSON keys mapped by Gson.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class PaginationMeta(
    @SerializedName("current_page") val currentPage: Int,
    @SerializedName("last_page") val lastPage: Int,
    val total: Int
)
