/*
 * Holds one contact's full record as read from JSON, with Gson annotations mapping snake_case keys
 * such as full_name and last_actions onto camelCase properties; ContactDetailResponse carries it
 * as its data field.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id, fullName and status are declared non-null; every other field may be null, and those
 * with a null default can be omitted when building an instance in Kotlin. Dates such as birthdate
 * are kept as plain strings.
 */
data class ContactDetail(
    val id: Int,
    @SerializedName("full_name") val fullName: String,
    val birthdate: String?,
    val age: Int?,
    val gender: String?,
    val phone: String?,
    val email: String?,
    val address: String?,
    val status: String,
    val type: String? = null,
    @SerializedName("view_type") val viewType: String? = null,
    val priority: String?,
    @SerializedName("target_audience") val targetAudience: String?,
    val pain: String? = null,
    @SerializedName("registration_goal") val registrationGoal: String?,
    @SerializedName("health_requests") val healthRequests: String?,
    val hobbies: String?,
    val interests: String? = null,
    val values: String? = null,
    @SerializedName("test_results") val testResults: String? = null,
    val notes: String?,
    val children: String?,
    @SerializedName("coral_id") val coralId: String? = null,
    @SerializedName("club_id") val clubId: String? = null,
    val source: String? = null,
    val profession: String? = null,
    val position: String? = null,
    val employer: String? = null,
    @SerializedName("registration_date") val registrationDate: String? = null,
    val mcp: String? = null,
    @SerializedName("last_actions") val lastActions: List<ActionItem>?
)
