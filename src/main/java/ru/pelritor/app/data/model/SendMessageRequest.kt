/*
 * Every field but message defaults to null, so callers can pass text alone. message itself must be
 * given but may be null. Gson maps the other fields to snake_case keys.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class SendMessageRequest(
    val message: String?,
    @SerializedName("material_id") val materialId: Int? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("image_data") val imageData: String? = null
)
