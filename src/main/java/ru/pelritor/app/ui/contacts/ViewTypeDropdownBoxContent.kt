/*
 * Renders a read-only field with a dropdown for choosing a contact's view type. The field and its
 * arrow reflect the shared state, and picking an item writes its key and closes the menu.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
internal fun ExposedDropdownMenuBoxScope.ViewTypeDropdownBoxContent(
    editViewType: MutableState<String?>,
    viewTypeExpanded: MutableState<Boolean>,
) {
    // viewTypeLabel turns the stored key, which may be null, into the text shown in the field.
    val viewTypeLabel = viewTypeLabel(editViewType.value)
    val label: @Composable () -> Unit = { Text("Вид контакта") }
    // Typed edits are ignored, so the value changes only through the menu. menuAnchor positions
    // the menu against this field.
    OutlinedTextField(
        value = viewTypeLabel,
        onValueChange = {},
        readOnly = true,
        label = label,
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = viewTypeExpanded.value) },
        modifier = Modifier
            .fillMaxWidth()
            .menuAnchor(),
        singleLine = true,
    )
    // Dismissing, for example by tapping outside, only closes the menu and keeps the current key.
    ExposedDropdownMenu(
        expanded = viewTypeExpanded.value,
        onDismissRequest = { viewTypeExpanded.value = false },
    ) {
        // Each pair is a stored key and its shown label. A click stores the key, not the label.
        listOf(
            "ambitious" to "Амбициозный",
            "close" to "Близкий",
            "other" to "Все остальные",
        ).forEach { (key, label) ->
            DropdownMenuItem(
                text = { Text(label) },
                onClick = {
                    editViewType.value = key
                    viewTypeExpanded.value = false
                },
            )
        }
    }
}
