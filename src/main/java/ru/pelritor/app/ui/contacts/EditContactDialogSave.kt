/*
 * Builds the field map passed to onSave from the dialog's state holders when invoked. Each holder
 * is read at call time, so the map carries the latest edits, not the values present when this
 * object was constructed.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.runtime.MutableState

internal class EditContactDialogSave(
    private val onSave: (Map<String, String>) -> Unit,
    private val fullName: MutableState<String>,
    private val phone: MutableState<String>,
    private val email: MutableState<String>,
    private val address: MutableState<String>,
    private val birthdate: MutableState<String>,
    private val targetAudience: MutableState<String>,
    private val notes: MutableState<String>,
    private val gender: MutableState<String>,
    private val editStatus: MutableState<String>,
    private val editType: MutableState<String?>,
    private val editViewType: MutableState<String?>,
) : () -> Unit {
    override fun invoke() = run {
                            // full_name is always present, even when blank. The optional text
                            // fields below are added only when non-blank, so a phone of "  "
                            // produces no phone key at all.
                            val map = mutableMapOf<String, String>(
                                "full_name" to fullName.value
                            )
                            if (phone.value.isNotBlank()) map["phone"] = phone.value
                            if (email.value.isNotBlank()) map["email"] = email.value
                            if (address.value.isNotBlank()) map["address"] = address.value
                            if (birthdate.value.isNotBlank()) map["birthdate"] = birthdate.value
                            if (targetAudience.value.isNotBlank()) map["target_audience"] = targetAudience.value
                            if (notes.value.isNotBlank()) map["notes"] = notes.value
                            if (gender.value.isNotBlank()) map["gender"] = gender.value
                            // status is always written. By contrast, type and view_type are left
                            // out entirely when their state is null rather than being sent as
                            // empty strings.
                            map["status"] = editStatus.value
                            editType.value?.let { map["type"] = it }
                            editViewType.value?.let { map["view_type"] = it }
                            onSave(map)
                        }
}
