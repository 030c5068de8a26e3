/*
 * Draws the read-only type picker inside an exposed dropdown box. It consists of a text field that
 * shows typeLabel of the current editType and a menu of three fixed options. Choosing an option
 * stores its key in editType and closes the menu through the shared typeExpanded state.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

internal class EditContactDialogTypeField(
    private val editType: MutableState<String?>,
    private val typeExpanded: MutableState<Boolean>,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun ExposedDropdownMenuBoxScope.invoke() {
        // onValueChange is a no-op and readOnly is set, so editType changes only through the menu
        // items. menuAnchor positions the menu relative to this field.
        OutlinedTextField(
            value = typeLabel(editType.value),
            onValueChange = {},
            modifier = Modifier.fillMaxWidth().menuAnchor(),
            readOnly = true,
            label = { Text("Тип") },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(typeExpanded.value) },
            singleLine = true,
        )
        // Each pair is a stored key and its displayed text. Dismissing the menu collapses it and
        // leaves editType unchanged.
        ExposedDropdownMenu(expanded = typeExpanded.value, onDismissRequest = { typeExpanded.value = false }) { listOf("cold" to "\u0425\u043e\u043b\u043e\u0434\u043d\u044b\u0439", "warm" to "\u0422\u0435\u043f\u043b\u044b\u0439", "hot" to "\u0413\u043e\u0440\u044f\u0447\u0438\u0439").forEach { (k, v) -> DropdownMenuItem(text = { Text(v) }, onClick = { editType.value = k; typeExpanded.value = false }) } }
    }
}
