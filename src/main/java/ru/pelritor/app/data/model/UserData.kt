/*
 * Describes a user profile parsed from JSON, with snake_case keys mapped through SerializedName.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id, name and role are non-null without a default, while the rest are nullable or carry
 * Kotlin defaults.
 */
data class UserData(
    val id: Int,
    val name: String,
    val email: String?,
    val phone: String?,
    val role: String,
    @SerializedName("role_label") val roleLabel: String?,
    @SerializedName("is_admin") val isAdmin: Boolean = false,
    @SerializedName("contacts_count") val contactsCount: Int = 0,
    @SerializedName("contact_id") val contactId: Int? = null,
    @SerializedName("distributor_name") val distributorName: String? = null,
    @SerializedName("distributor_id") val distributorId: Int? = null,
    val avatar: String? = null,
    val birthdate: String? = null
)
