package ru.pelritor.app.ui.calendar

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import ru.pelritor.app.data.model.ContactSearchItem

@Composable
internal fun rememberContactItemLabel(contact: ContactSearchItem): @Composable () -> Unit =
    @Composable {
        // With a null phone, only the name and a trailing space are shown.
        Text("${contact.fullName} ${contact.phone ?: ""}")
    }
