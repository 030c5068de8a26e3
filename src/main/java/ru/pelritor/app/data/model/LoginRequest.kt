/*
 * Carries login credentials; deviceName defaults to Android App, sent as device_name.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    val email: String,
    val password: String,
    @SerializedName("device_name") val deviceName: String = "Android App",
)
