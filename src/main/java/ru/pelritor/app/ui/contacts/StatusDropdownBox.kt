/*
 * Renders the status picker inside an exposed dropdown box: a read-only outlined field shows the
 * current status label and anchors a menu of three fixed status keys. The caller owns both
 * MutableState holders. Picking an item writes its key and closes the menu, while dismissing only
 * closes it.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** Content of the status dropdown box in the contact edit dialog. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ExposedDropdownMenuBoxScope.StatusDropdownBox(
    editStatus: MutableState<String>,
    statusExpanded: MutableState<Boolean>,
) {
    // Read-only field showing the label of the selected status
    OutlinedTextField(
        value = statusLabel(editStatus.value),
        onValueChange = {},
        modifier = Modifier.fillMaxWidth().menuAnchor(),
        readOnly = true,
        label = { Text("Статус") },
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = statusExpanded.value) },
        singleLine = true,
    )
    // The menu is shown exactly while statusExpanded is true; its dismiss lambda is remembered
    // without keys, so one instance is reused across recompositions.
    ExposedDropdownMenu(
        expanded = statusExpanded.value,
        onDismissRequest = remember { { dismissStatusMenu(statusExpanded) } },
    ) {
        // Status key to its display label
        for ((key, label) in listOf(
            "client" to "Клиент",
            "distributor" to "Дистрибьютор",
            "business_partner" to "Бизнес-партнер",
        )) {
            // Each click handler is remembered per key; picking "Дистрибьютор" stores
            // "distributor", not the label.
            DropdownMenuItem(
                text = { Text(label) },
                onClick = remember(key) { { clickStatusItem(key, editStatus, statusExpanded) } },
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
private fun clickStatusItem(
    key: String,
    editStatus: MutableState<String>,
    statusExpanded: MutableState<Boolean>,
) {
    // The stored value is the key, so the field re-derives its label through statusLabel.
    editStatus.value = key
    statusExpanded.value = false
}

@OptIn(ExperimentalMaterial3Api::class)
private fun dismissStatusMenu(statusExpanded: MutableState<Boolean>) {
    // The current selection in editStatus stays as it was.
    statusExpanded.value = false
}
