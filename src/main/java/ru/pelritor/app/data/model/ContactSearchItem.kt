/*
 * Holds the four contact fields that a ContactSearchResponse lists.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class ContactSearchItem(
    val id: Int,
    @SerializedName("full_name") val fullName: String,
    val phone: String?,
    val status: String,
)
