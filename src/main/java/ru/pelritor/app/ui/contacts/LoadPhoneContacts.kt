/*
 * Loads contacts, stores them in shared state, then clears the loading flag.
 */
package ru.pelritor.app.ui.contacts

import android.content.Context
import androidx.compose.runtime.MutableState

/** Загружает контакты устройства и снимает признак загрузки. */
internal suspend fun loadPhoneContacts(
    context: Context,
    exportedKeys: Set<String>,
    contacts: MutableState<List<PhoneContactItem>>,
    isLoading: MutableState<Boolean>,
) {
    contacts.value = loadContactsAsync(context, exportedKeys)
    // Runs only after the list is set; a thrown load leaves the flag true.
    isLoading.value = false
}
