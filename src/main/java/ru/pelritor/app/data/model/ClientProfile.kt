/*
 * Holds a client's profile fields, including the linked distributor's name and phone, which are
 * read from snake_case JSON keys.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class ClientProfile(
    val name: String?,
    val email: String?,
    val phone: String?,
    val birthdate: String?,
    val gender: String?,
    val address: String?,
    @SerializedName("distributor_name")
    val distributorName: String?,
    @SerializedName("distributor_phone")
    val distributorPhone: String?
)
