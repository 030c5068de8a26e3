/*
 * Draws a read-only gender picker inside an exposed dropdown box. The text field shows the label
 * for the stored gender key and anchors the menu, and the menu lists two fixed options. The value
 * shown and whether the menu is open both come from the two MutableState objects passed in. The
 * dismiss and item callbacks get those same objects, so their writes drive the next recomposition.
 */
package ru.pelritor.app.ui.contacts

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class GenderDropdownBoxContent(
    private val gender: MutableState<String>,
    private val genderExpanded: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: ExposedDropdownMenuBoxScope) {
        with(scope) {
            // A blank gender reaches genderLabel as null. Typing is ignored through
            // NoOpStringChange and readOnly, so the value changes only through the menu items
            // below.
            OutlinedTextField(
                value = genderLabel(gender.value.ifBlank { null }),
                onValueChange = NoOpStringChange,
                readOnly = true,
                label = { Text("Пол") },
                trailingIcon = { GenderTrailingIcon(genderExpanded) },
                singleLine = true,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .menuAnchor(),
            )
            // remember keeps one dismiss callback across recompositions instead of building a new
            // object on every pass.
            ExposedDropdownMenu(
                expanded = genderExpanded.value,
                onDismissRequest = remember { GenderMenuDismiss(genderExpanded) },
            ) {
                // Each pair holds the stored key first and its Russian display label second.
                // remember(key) caches a separate click callback for each key.
                listOf(
                    "male" to "Мужской",
                    "female" to "Женский",
                ).forEach { (key, label) ->
                    DropdownMenuItem(
                        text = { GenderItemText(label) },
                        onClick = remember(key) { GenderItemSelect(key, gender, genderExpanded) },
                    )
                }
            }
        }
    }
}
