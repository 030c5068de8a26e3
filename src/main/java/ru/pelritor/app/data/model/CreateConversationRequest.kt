/*
 * Request body sending only the contact id, under the JSON key contact_id.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

data class CreateConversationRequest(
    @SerializedName("contact_id") val contactId: Int
)
