/*
 * Carries login credentials and sends device_name as Android App Client unless the caller passes
 * another value.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class ClientLoginRequest(
    val login: String,
    val password: String,
    @SerializedName("device_name")
    val deviceName: String = "Android App Client"
)
