/*
 * A request body that links a material to a contact, serialized with snake_case keys.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class AssignMaterialRequest(
    @SerializedName("contact_id") val contactId: Int,
    @SerializedName("material_id") val materialId: Int
)
