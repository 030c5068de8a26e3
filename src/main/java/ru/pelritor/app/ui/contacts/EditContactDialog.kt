package ru.pelritor.app.ui.contacts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.pelritor.app.data.model.ContactDetail

/** Диалог редактирования контакта; поля заполнены из контакта, «Сохранить» передаёт карту полей в onSave. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditContactDialog(
    contact: ContactDetail,
    onDismiss: () -> Unit,
    onSave: (Map<String, String>) -> Unit
) {
    val fullName = remember { mutableStateOf(contact.fullName) }
    val phone = remember { mutableStateOf(contact.phone.orEmpty()) }
    val email = remember { mutableStateOf(contact.email.orEmpty()) }
    val address = remember { mutableStateOf(contact.address.orEmpty()) }
    val birthdate = remember { mutableStateOf(contact.birthdate.orEmpty()) }
    val targetAudience = remember { mutableStateOf(contact.targetAudience.orEmpty()) }
    val notes = remember { mutableStateOf(contact.notes.orEmpty()) }
    val gender = remember { mutableStateOf(contact.gender.orEmpty()) }
    val editStatus = remember { mutableStateOf(contact.status) }
    val editType = remember { mutableStateOf(contact.type) }
    val editViewType = remember { mutableStateOf(contact.viewType) }
    val statusExpanded = remember { mutableStateOf(false) }
    val typeExpanded = remember { mutableStateOf(false) }
    val viewTypeExpanded = remember { mutableStateOf(false) }
    val genderExpanded = remember { mutableStateOf(false) }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Редактировать контакт") },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                OutlinedTextField(fullName.value, EditContactDialogFullNameChange(fullName), Modifier.fillMaxWidth(),
                    label = { Text("Имя") }, singleLine = true)
                OutlinedTextField(phone.value, PhoneValueChange(phone), Modifier.fillMaxWidth(),
                    label = { Text("Телефон") }, singleLine = true)
                OutlinedTextField(email.value, EmailValueChange(email), Modifier.fillMaxWidth(),
                    label = { Text("Email") }, singleLine = true)
                ExposedDropdownMenuBox(statusExpanded.value, StatusExpandedChange(statusExpanded)) {
                    StatusDropdownBox(editStatus, statusExpanded)
                }
                ExposedDropdownMenuBox(typeExpanded.value, typeExpandedSetter(typeExpanded)) {
                    EditContactDialogTypeField(editType, typeExpanded).run { invoke() }
                }
                ExposedDropdownMenuBox(viewTypeExpanded.value, EditContactDialogViewTypeExpandedChange(viewTypeExpanded)) {
                    ViewTypeDropdownBoxContent(editViewType, viewTypeExpanded)
                }
                ExposedDropdownMenuBox(genderExpanded.value, GenderExpandedChangeHandler(genderExpanded)) {
                    GenderDropdownBoxContent(gender, genderExpanded)(this)
                }
                OutlinedTextField(address.value, AddressValueChange(address), Modifier.fillMaxWidth(),
                    label = { Text("Адрес") }, singleLine = true)
                OutlinedTextField(birthdate.value, BirthdateValueChange(birthdate), Modifier.fillMaxWidth(),
                    label = { Text("Дата рождения") }, placeholder = { Text("ГГГГ-ММ-ДД") }, singleLine = true)
                OutlinedTextField(targetAudience.value, TargetAudienceValueChange(targetAudience), Modifier.fillMaxWidth(),
                    label = { Text("Целевая аудитория") }, singleLine = true)
                OutlinedTextField(notes.value, NotesValueChange(notes), Modifier.fillMaxWidth(),
                    label = { Text("Заметки") })
            }
        },
        confirmButton = {
            TextButton(
                onClick = EditContactDialogSave(
                    onSave, fullName, phone, email, address, birthdate, targetAudience, notes, gender,
                    editStatus, editType, editViewType
                )
            ) { Text("Сохранить") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Отмена") } }
    )
}
