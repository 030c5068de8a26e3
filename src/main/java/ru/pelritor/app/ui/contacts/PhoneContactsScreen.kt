/*
 * Reads the device's contacts on a background thread, shows those not yet sent as a checkable,
 * searchable list, and uploads the checked ones to the server one request at a time. The contact's
 * lookup key is the link between the parts. The loader skips keys stored in SharedPreferences, and
 * the export loop adds keys the server accepted or reported as duplicates, then removes those
 * contacts from the list. A handful of state values (permission, loading, list, exporting, result)
 * pick which branch renders. Loading starts from the LaunchedEffect when permission is already
 * granted, or from the permission callback after the user grants it.
 */
package ru.pelritor.app.ui.contacts

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.provider.ContactsContract
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelritor.app.data.api.RetrofitClient
import ru.pelritor.app.data.model.ContactImportRequest
import ru.pelritor.app.data.model.ImportContactsResponse

/**
 * Экран экспорта контактов из телефона
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PhoneContactsScreen(navController: NavController) {
    // The same context serves the permission check, the SharedPreferences lookup and the
    // ContentResolver queries in loadContactsAsync.
    val context = LocalContext.current
    // Coroutines launched here, the permission-triggered load and the export loop, are cancelled
    // when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Read once per composition, so the export loop always calls the same service reference.
    val apiService = remember { RetrofitClient.apiService }
    
    // Starts false, so the first frame shows the permission prompt until the LaunchedEffect below
    // has checked the real permission state.
    var hasPermission by remember { mutableStateOf(false) }
    // Holds the list, the selection and the counts all at once. Toggles replace the whole list
    // with copied items so Compose sees a new value and recomposes.
    var contacts by remember { mutableStateOf<List<PhoneContactItem>>(emptyList()) }
    // While true, the loading branch replaces the list, whatever contacts holds.
    var isLoading by remember { mutableStateOf(false) }
    // While true, the export button is hidden so a second export cannot start, the progress bar
    // shows and the result snackbar is held back.
    var isExporting by remember { mutableStateOf(false) }
    // Null means no snackbar. A non-null value stays until the user presses OK or a new export
    // starts.
    var exportResult by remember { mutableStateOf<String?>(null) }
    // Only narrows what is displayed. Checked contacts hidden by the search are still counted and
    // still exported.
    var searchQuery by remember { mutableStateOf("") }
    
    // SharedPreferences для отслеживания уже экспортированных контактов
    val prefs = remember { context.getSharedPreferences("contacts_export", Context.MODE_PRIVATE) }
    // Read once, when this composition is first created. Every contact load starts from this
    // snapshot; an export adds to the stored value at that moment.
    val exportedIds = remember { prefs.getStringSet("exported_keys", emptySet()) ?: emptySet() }
    
    // Runs after the system permission dialog closes. On denial hasPermission stays false and the
    // prompt remains. On grant the load runs in the screen's scope.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        hasPermission = isGranted
        if (isGranted) {
            isLoading = true
            scope.launch {
                contacts = loadContactsAsync(context, exportedIds)
                isLoading = false
            }
        }
    }
    
    // Проверка разрешения при первом запуске
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this check runs once each time the screen enters composition and loads
        // at once if access was already granted earlier.
        val permission = Manifest.permission.READ_CONTACTS
        val granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        hasPermission = granted
        if (granted) {
            isLoading = true
            // Suspends this effect until loadContactsAsync finishes on the IO dispatcher, so
            // isLoading stays true for the whole query.
            contacts = loadContactsAsync(context, exportedIds)
            isLoading = false
        }
    }
    
    // all on an empty list returns true, so the isNotEmpty guard keeps an empty list from reading
    // as fully selected.
    val allSelected = contacts.isNotEmpty() && contacts.all { it.isChecked }
    // Counts over the full list, not the search-filtered one, and is the number shown on the
    // export button.
    val selectedCount = contacts.count { it.isChecked }
    
    Scaffold(
        topBar = {
            TopAppBar(
                title = { 
                    Text(
                        "Контакты из телефона",
                        fontWeight = FontWeight.Bold // Жирный шрифт
                    ) 
                },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.Default.ArrowBack, "Назад")
                    }
                },
                actions = {
                    if (contacts.isNotEmpty()) {
                        // A partial selection counts as not all selected, so the first press
                        // checks everything. Example: 3 of 5 checked gives allSelected false, and
                        // pressing makes all 5 checked; pressing again clears all 5.
                        TextButton(
                            onClick = {
                                val newSelectAll = !allSelected
                                contacts = contacts.map { it.copy(isChecked = newSelectAll) }
                            }
                        ) {
                            Text(
                                if (allSelected) "Снять все" else "Выбрать все",
                                fontWeight = FontWeight.Bold // Жирный шрифт
                            )
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    navigationIconContentColor = MaterialTheme.colorScheme.onPrimary,
                    titleContentColor = MaterialTheme.colorScheme.onPrimary
                )
            )
        },
        floatingActionButton = {
            if (selectedCount > 0 && !isExporting) {
                // Shown only with at least one contact checked and no export running, so a second
                // export cannot be started while one is still in progress.
                ExtendedFloatingActionButton(
                    text = { 
                        Text(
                            "Экспорт $selectedCount",
                            fontWeight = FontWeight.Bold // Жирный шрифт
                        ) 
                    },
                    icon = { Icon(Icons.Default.CloudUpload, "Экспорт") },
                    onClick = {
                        isExporting = true
                        exportResult = null
                        
                        scope.launch {
                            // Snapshot of the checked contacts at the start. Toggling checkboxes
                            // during the export does not change what this loop sends.
                            val selectedContacts = contacts.filter { it.isChecked }
                            var successCount = 0
                            var errorCount = 0
                            // Counts feed the summary message. A contact can land in none of them
                            // when the server answers with total equal to zero.
                            var duplicateCount = 0
                            // The set returned by getStringSet must not be changed in place, so it
                            // is copied before adding keys. The copy is also the set that gets
                            // stored afterwards. It is read now, so keys saved by an earlier export
                            // in this visit are kept.
                            val newExportedIds = (prefs.getStringSet("exported_keys", emptySet()) ?: emptySet()).toMutableSet()
                            
                            // Экспортируем контакты по одному
                            for (contact in selectedContacts) {
                                // Each contact is its own request, sent in sequence. One failure
                                // only bumps a counter and moves on, except for a 403.
                                try {
                                    // Notes are always sent empty. Only name, phones and emails
                                    // come from the device.
                                    val response: ImportContactsResponse = apiService.importContact(
                                        ContactImportRequest(
                                            name = contact.name,
                                            phones = contact.phones,
                                            emails = contact.emails,
                                            notes = emptyList()
                                        )
                                    )
                                    
                                    // Only a positive total counts as exported. Example: 5
                                    // checked, one answered with total 0 and the rest positive
                                    // gives "Экспортировано: 4", and that contact stays in the
                                    // list, unsaved and still checked.
                                    if (response.total > 0) {
                                        successCount++
                                        // Сохраняем lookup key чтобы больше не показывать
                                        newExportedIds.add(contact.id)
                                    }
                                } catch (e: retrofit2.HttpException) {
                                    // Retrofit throws HttpException for non-2xx responses. The
                                    // status code decides whether the contact is treated as done,
                                    // as fatal, or as a plain error.
                                    when (e.code()) {
                                        // The server already has this contact, so its key is
                                        // stored like a success and it disappears from the list.
                                        409 -> {
                                            duplicateCount++
                                            // Дубликат на сервере - тоже добавляем в список исключений
                                            newExportedIds.add(contact.id)
                                        }
                                        // A 403 ends the loop. Contacts after this one are not
                                        // sent and stay in the list, while the keys gathered
                                        // before it are still saved below.
                                        403 -> {
                                            // Слишком много запросов: остальные не отправляем
                                            errorCount++
                                            exportResult = "Слишком много запросов. Попробуйте позже."
                                            // break leaves the for loop, not just the when, so
                                            // control goes straight to saving the keys.
                                            break
                                        }
                                        else -> errorCount++
                                    }
                                } catch (e: Exception) {
                                    // Any other failure, including network errors thrown by the
                                    // call, is counted and the loop continues with the next
                                    // contact.
                                    errorCount++
                                }
                            }
                            
                            // Сохраняем обновленный список
                            prefs.edit().putStringSet("exported_keys", newExportedIds).apply()
                            
                            // Убираем экспортированные контакты из списка
                            contacts = contacts.filter { it.id !in newExportedIds }
                            
                            // Cleared only after the keys are stored and the list filtered, so
                            // when the button reappears its count covers only contacts still in
                            // the list.
                            isExporting = false
                            // Example: 5 selected, 3 succeed, 1 returns 409 and 1 fails. The
                            // message reads "Экспортировано: 3, дубликатов: 1, ошибок: 1". Zero
                            // duplicate and error counts are left out. A rate-limit message stays.
                            exportResult = exportResult ?: "Экспортировано: $successCount" +
                                (if (duplicateCount > 0) ", дубликатов: $duplicateCount" else "") +
                                if (errorCount > 0) ", ошибок: $errorCount" else ""
                        }
                    },
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary
                )
            }
        }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Branch order matters: no permission wins over loading, and loading wins over an
            // empty list, so a list still being fetched never shows the empty message.
            when {
                // Also the state after the user denies the request, since the callback writes the
                // result straight into hasPermission.
                !hasPermission -> {
                    // Запрос разрешения
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Icon(
                                Icons.Default.Contacts,
                                contentDescription = "Контакты",
                                modifier = Modifier.size(80.dp),
                                tint = MaterialTheme.colorScheme.primary
                            )
                            
                            Spacer(modifier = Modifier.height(16.dp))
                            
                            // Starts the system dialog. The answer comes back through
                            // permissionLauncher's callback, which also starts the load.
                            Button(
                                onClick = {
                                    permissionLauncher.launch(Manifest.permission.READ_CONTACTS)
                                }
                            ) {
                                Text(
                                    "Разрешить доступ к контактам",
                                    fontWeight = FontWeight.Bold // Жирный шрифт
                                )
                            }
                        }
                    }
                }
                
                // Shown during both the initial load and a load triggered by granting permission.
                isLoading -> {
                    // Загрузка
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            CircularProgressIndicator()
                            Spacer(modifier = Modifier.height(16.dp))
                            Text(
                                "Загрузка контактов...",
                                style = MaterialTheme.typography.bodyLarge
                            )
                            Text(
                                "Пожалуйста, подождите",
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
                            )
                        }
                    }
                }
                
                // Also reached when the device has no contacts with any phone or email, and after
                // an export removes the last remaining contact.
                contacts.isEmpty() -> {
                    // Нет контактов
                    Box(
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            "Все контакты уже экспортированы",
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
                
                else -> {
                    // Поиск контактов
                    OutlinedTextField(
                        value = searchQuery,
                        onValueChange = { searchQuery = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        label = { 
                            Text(
                                "Поиск контакта",
                                fontWeight = FontWeight.Bold // Жирный шрифт
                            ) 
                        },
                        leadingIcon = {
                            Icon(Icons.Default.Search, "Поиск")
                        },
                        singleLine = true
                    )
                    
                    // Фильтруем контакты по поисковому запросу
                    val filteredContacts = if (searchQuery.isBlank()) {
                        // A blank query, including only spaces, shows the full list.
                        contacts
                    } else {
                        // Case-insensitive substring match on the display name only. Phones and
                        // emails are not searched.
                        contacts.filter { contact ->
                            contact.name.contains(searchQuery, ignoreCase = true)
                        }
                    }
                    
                    // Список контактов
                    LazyColumn(
                        modifier = Modifier.weight(1f)
                    ) {
                        // Keying on the lookup key keeps each row's identity stable as the search
                        // narrows the list. LazyColumn throws if two items share a key.
                        items(filteredContacts, key = { it.id }) { contact ->
                            PhoneContactCard(
                                contact = contact,
                                onToggle = {
                                    contacts = contacts.map {
                                        // Matched by id against the full list rather than the
                                        // filtered one, so the change survives later edits to the
                                        // search text.
                                        if (it.id == contact.id) {
                                            it.copy(isChecked = !it.isChecked)
                                        } else it
                                    }
                                }
                            )
                        }
                    }
                }
            }
            
            // Результат на самом внизу
            if (exportResult != null && !isExporting) {
                // Placed inside the Column rather than in a Scaffold snackbar host, so it has no
                // timeout and stays until OK is pressed.
                Snackbar(
                    modifier = Modifier.padding(16.dp),
                    action = {
                        TextButton(onClick = { 
                            exportResult = null
                        }) {
                            Text(
                                "OK",
                                fontWeight = FontWeight.Bold // Жирный шрифт
                            )
                        }
                    }
                ) {
                    // The enclosing condition checked exportResult for null in this same
                    // composition, which is what the !! relies on.
                    Text(
                        exportResult!!,
                        fontWeight = FontWeight.Bold // Жирный шрифт
                    )
                }
            }
            
            // Индикатор загрузки
            if (isExporting) {
                // Indeterminate, because the loop does not report progress per contact.
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}

// Функция загрузки контактов
internal suspend fun loadContactsAsync(ctx: Context, exported: Set<String>): List<PhoneContactItem> =
    withContext(Dispatchers.IO) {
        // Filled only with contacts that pass the key, exported-set and phone-or-email checks
        // below.
        val contactsList = mutableListOf<PhoneContactItem>()
        val contentResolver: ContentResolver = ctx.contentResolver
        
        // Запрос с lookup key - стабильный ID, не меняется при синхронизации
        val cursor = contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(
                ContactsContract.Contacts.LOOKUP_KEY, // Стабильный ключ
                ContactsContract.Contacts.DISPLAY_NAME
            ),
            null,
            null,
            ContactsContract.Contacts.DISPLAY_NAME + " ASC"
        )
        
        // A null cursor skips the block and an empty list is returned. use closes the cursor even
        // if reading throws.
        cursor?.use {
            while (it.moveToNext()) {
                // Column indexes follow the projection order: 0 is the lookup key, 1 the display
                // name. Rows without a key are skipped because the key is the item id and the
                // stored marker.
                val lookupKey = it.getString(0) ?: continue
                // A missing display name falls back to a fixed label, so the row still shows and
                // can be exported.
                val name = it.getString(1) ?: "Без имени"
                
                // Пропускаем уже экспортированные контакты (по lookup key)
                if (lookupKey in exported) continue
                
                // Загружаем телефоны
                val phones = mutableListOf<String>()
                // Each remaining contact costs two more queries, one for phones and one for
                // emails, both matched on the lookup key.
                val phoneCursor = contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
                    ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY + " = ?",
                    arrayOf(lookupKey),
                    null
                )
                
                phoneCursor?.use { pCursor ->
                    while (pCursor.moveToNext()) {
                        // A null number becomes empty, and the normalization below turns empty
                        // into nothing to add.
                        val phone = pCursor.getString(0) ?: ""
                        // Drops everything except digits and plus signs. Example: "8 (000)
                        // 000-00-00" becomes "80000000000".
                        val normalizedPhone = phone.replace(Regex("[^+0-9]"), "")
                        // After normalization the string holds only digits and pluses, so this
                        // skips numbers that had none of them. Duplicate numbers are kept.
                        if (normalizedPhone.isNotBlank()) {
                            phones.add(normalizedPhone)
                        }
                    }
                }
                
                // Загружаем email
                val emails = mutableListOf<String>()
                val emailCursor = contentResolver.query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    arrayOf(ContactsContract.CommonDataKinds.Email.ADDRESS),
                    ContactsContract.CommonDataKinds.Email.LOOKUP_KEY + " = ?",
                    arrayOf(lookupKey),
                    null
                )
                
                emailCursor?.use { eCursor ->
                    while (eCursor.moveToNext()) {
                        // Addresses are taken as stored, without trimming, lowercasing or removing
                        // duplicates.
                        val email = eCursor.getString(0) ?: ""
                        if (email.isNotBlank()) {
                            emails.add(email)
                        }
                    }
                }
                
                // Добавляем только если есть телефон или email
                if (phones.isNotEmpty() || emails.isNotEmpty()) {
                    // The outer query sorts by display name ascending, so the returned list keeps
                    // that order.
                    contactsList.add(PhoneContactItem(
                        id = lookupKey, // Используем lookup key как стабильный ID
                        name = name,
                        phones = phones,
                        emails = emails,
                        isChecked = false
                    ))
                }
            }
        }
        
        // Returned from the IO dispatcher. The caller assigns it to contacts back in its own
        // coroutine.
        contactsList
    }

