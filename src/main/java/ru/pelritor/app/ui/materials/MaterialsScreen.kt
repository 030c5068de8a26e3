/*
 * Shows the materials catalogue from MaterialsViewModel, opens a detail dialog for the selected
 * material, and downloads a file material into a public Downloads subfolder before trying to open
 * it in another app. The screen reads everything from the view model's uiState, and every user
 * action goes back through the view model: opening a folder, going up, clearing the selection. The
 * dialog's download button starts downloadFile in the screen's coroutine scope. downloadFile does
 * its network and disk work on the IO dispatcher and switches to Main for each toast and for
 * starting the viewer activity.
 */
package ru.pelritor.app.ui.materials

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Article
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.InsertDriveFile
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelritor.app.data.api.RetrofitClient
import ru.pelritor.app.data.model.MaterialDetail
import ru.pelritor.app.data.model.MaterialItem
import ru.pelritor.app.ui.navigation.ConsultantScaffold
import ru.pelritor.app.ui.theme.coralAccent
import ru.pelritor.app.ui.theme.natureGreen
import ru.pelritor.app.ui.theme.surfaceCard
import ru.pelritor.app.ui.theme.textPrimary
import ru.pelritor.app.ui.theme.textSecondary

@Composable
fun MaterialsScreen(
    navController: NavController,
    viewModel: MaterialsViewModel = viewModel()
) {
    // The State object is kept as well as the delegated value because it is passed whole to
    // MaterialsListBuilder below.
    val stateHolder = viewModel.uiState.collectAsState()
    val state by stateHolder
    val ctx = LocalContext.current
    // This scope belongs to the composition, so a download launched from the dialog is cancelled
    // if the screen leaves composition.
    val scope = rememberCoroutineScope()

    // The dialog is composed whenever a material is selected. Dismissing it is handed to the view
    // model's clearSelectedMaterial.
    state.selectedMaterial?.let { detail ->
        MaterialDetailDialog(
            material = detail,
            onDismiss = { viewModel.clearSelectedMaterial() },
            onDownload = { url, name ->
                scope.launch { downloadFile(ctx, url, name) }
            }
        )
    }

    ConsultantScaffold(
        navController = navController,
        title = state.currentFolderName ?: "Материалы",
        showBackButton = true,
        actions = {
            if (state.currentFolderId != null) {
                IconButton(onClick = { viewModel.navigateFolderUp() }) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = "Назад к папкам")
                }
            }
        }
    ) { p ->
        Column(Modifier.fillMaxSize().padding(p)) {
            // The progress bar and the error text sit above the list rather than replacing it, so
            // the list stays visible while loading or after an error.
            if (state.isLoading) {
                LinearProgressIndicator(Modifier.fillMaxWidth())
            }

            state.error?.let {
                Text(it, color = coralAccent, modifier = Modifier.padding(16.dp))
            }

            // The rows come from MaterialsListBuilder, which gets the live state, the view model,
            // the context and the scope.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = MaterialsListBuilder(stateHolder, viewModel, ctx, scope)
            )
        }
    }
}

@Composable
fun MaterialDetailDialog(
    material: MaterialDetail,
    onDismiss: () -> Unit,
    onDownload: (url: String, name: String) -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            if (material.type == "file" && material.fileUrl != null) {
                TextButton(
                    onClick = {
                        material.fileUrl?.let { url ->
                            onDownload(url, material.title)
                        }
                    }
                ) {
                    Text("Скачать")
                }
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Закрыть")
            }
        },
        title = {
            Text(material.title, color = textPrimary)
        },
        text = {
            LazyColumn {
                // The body depends on the type string. "article" is rendered as HTML. "video"
                // shows the player only when videoEmbedUrl is present but always shows the text
                // below it. "link" shows a button only when linkUrl is present. Every other type,
                // including "file" and "text", falls through to plain text.
                when (material.type) {
                    "article" -> {
                        item {
                            HtmlAnnotatedText(
                                htmlString = material.renderContent,
                                defaultColor = textPrimary
                            )
                        }
                    }
                    "video" -> {
                        item {
                            material.videoEmbedUrl?.let { embedUrl ->
                                VideoEmbedWebView(videoUrl = embedUrl)
                            }
                            Spacer(Modifier.height(12.dp))
                            Text(material.renderContent, color = textPrimary)
                        }
                    }
                    "link" -> {
                        item {
                            material.linkUrl?.let { url ->
                                LinkButton(url, "Перейти по ссылке")
                            }
                            if (material.renderContent.isNotBlank()) {
                                Spacer(Modifier.height(8.dp))
                                Text(material.renderContent, color = textSecondary)
                            }
                        }
                    }
                    else -> {
                        item {
                            Text(
                                material.renderContent,
                                color = textPrimary,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                }

                // The description is added after whichever type branch ran, and only when it is
                // not blank.
                if (!material.description.isNullOrBlank()) {
                    item {
                        Spacer(Modifier.height(8.dp))
                        Text(material.description, color = textSecondary)
                    }
                }
            }
        },
        containerColor = surfaceCard
    )
}

@Composable
fun MaterialCard(material: MaterialItem, onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = MaterialTheme.shapes.medium,
        colors = CardDefaults.cardColors(containerColor = surfaceCard)
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // "text" and "article" share one icon, and any unknown type gets the generic file
            // icon.
            val icon = when (material.type) {
                "file" -> Icons.Filled.Description
                "link" -> Icons.Filled.Link
                "video" -> Icons.Filled.PlayCircle
                "text" -> Icons.Filled.Article
                "article" -> Icons.Filled.Article
                else -> Icons.Filled.InsertDriveFile
            }
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = natureGreen
            )
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column all the width left after the 40dp icon and the
            // spacer.
            Column(Modifier.weight(1f)) {
                Text(
                    material.title,
                    color = textPrimary,
                    style = MaterialTheme.typography.titleMedium
                )
                // In the card the description is cut to two lines; the dialog shows it in full.
                if (!material.description.isNullOrBlank()) {
                    Text(
                        material.description,
                        color = textSecondary,
                        maxLines = 2,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}

// === СКАЧИВАНИЕ ФАЙЛОВ ===

internal suspend fun downloadFile(context: Context, fileUrl: String, title: String) {
    // Any exception below, including the IOException from the path check, ends in the outer catch
    // and its toast.
    withContext(Dispatchers.IO) {
        try {
            // The file is not fetched by its URL but by an id parsed out of it; for example
            // ".../materials/42/download" gives 42.
            val response = RetrofitClient.apiService.downloadMaterial(extractIdFromUrl(fileUrl))
            if (!response.isSuccessful) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Ошибка скачивания файла", Toast.LENGTH_LONG).show()
                }
                return@withContext
            }
            // A successful response with no body returns without any toast.
            val body = response.body() ?: return@withContext

            // If the folder cannot be created, opening the output stream fails and the outer catch
            // reports the error.
            val downloadsDir = File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                ),
                "CRM_Kontaktor"
            )
            downloadsDir.mkdirs()

            val contentType = response.headers()["Content-Type"] ?: "application/octet-stream"
            val disposition = response.headers()["Content-Disposition"] ?: ""
            // With no header, or one without a filename, the name is empty and the extension falls
            // back to the Content-Type. For example, `attachment; filename="report.pdf"` gives
            // "report.pdf". Only its extension is kept, because the title forms the base name.
            val serverFileName = disposition.substringAfter("filename=", "").replace("\"", "").trim()

            // The server's file name decides first, so "report.pdf" gives "pdf", while a name with
            // no dot gives an empty extension and a saved name ending in ".". Without a name, the
            // Content-Type is matched in this order. A .docx type ("…wordprocessingml.document")
            // does not contain "msword", so it reaches "docx".
            val ext = when {
                serverFileName.isNotEmpty() -> serverFileName.substringAfterLast(".", "")
                contentType.contains("jpeg") || contentType.contains("jpg") -> "jpg"
                contentType.contains("png") -> "png"
                contentType.contains("pdf") -> "pdf"
                contentType.contains("msword") -> "doc"
                contentType.contains("wordprocessingml") -> "docx"
                contentType.contains("spreadsheetml") -> "xlsx"
                contentType.contains("presentationml") -> "pptx"
                contentType.contains("video") -> "mp4"
                contentType.contains("audio") -> "mp3"
                else -> "bin"
            }

            // Spaces become underscores and separators are neutralised. For example, title "Отчёт
            // за год" with "pdf" gives "Отчёт_за_год.pdf".
            val fileName = "${fileNamePart(title.replace(" ", "_"))}.${fileNamePart(ext)}"
            val file = File(downloadsDir, fileName)
            // The trailing separator stops a sibling folder such as "CRM_Kontaktor2" from passing
            // the prefix test. A title of "." with an empty extension gives "..", which resolves
            // to the parent folder and is rejected.
            val dirPath = downloadsDir.canonicalPath + File.separator
            if (!file.canonicalPath.startsWith(dirPath)) {
                throw java.io.IOException("Недопустимое имя файла: $fileName")
            }

            // Both streams are closed by use even when the copy throws.
            body.byteStream().use { input ->
                FileOutputStream(file).use { output ->
                    input.copyTo(output)
                }
            }

            withContext(Dispatchers.Main) {
                Toast.makeText(
                    context,
                    "Файл сохранён: $fileName",
                    Toast.LENGTH_LONG
                ).show()

                // Открываем файл
                try {
                    // The authority must match a FileProvider declared as the package name plus
                    // ".provider". Otherwise getUriForFile throws, and the inner catch shows the
                    // "downloaded but could not open" toast.
                    val uri = FileProvider.getUriForFile(
                        context, "${context.packageName}.provider", file
                    )
                    val mime = when {
                        contentType.contains("pdf") -> "application/pdf"
                        contentType.contains("image") -> "image/*"
                        contentType.contains("video") -> "video/*"
                        contentType.contains("audio") -> "audio/*"
                        contentType.contains("word") || contentType.contains("msword") ->
                            "application/msword"
                        contentType.contains("excel") || contentType.contains("spreadsheet") ->
                            "application/vnd.ms-excel"
                        else -> "*/*"
                    }
                    // The read grant lets the receiving app open the content URI. If no app
                    // handles it, startActivity throws and the inner catch reports it.
                    context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(uri, mime)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    })
                } catch (e: Exception) {
                    Toast.makeText(
                        context,
                        "Файл скачан, но не удалось открыть",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } catch (e: Exception) {
            // If the exception has no message, the template inserts the text "null".
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    context,
                    "Ошибка скачивания: ${e.message}",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}

// Keeps a name part within a single path segment
private fun fileNamePart(part: String): String {
    // Both slash kinds become underscores and NUL characters are dropped, so "a/b\c" gives
    // "a_b_c". Dot-only names are left alone and are caught by the canonical-path check in
    // downloadFile.
    return part.replace('/', '_').replace('\\', '_').replace("\u0000", "")
}

// Material id from a ".../materials/{id}/download" URL, 0 if it cannot be parsed
private fun extractIdFromUrl(url: String): Int {
    // If "/materials/" is missing, substringAfter returns the whole URL, which fails toIntOrNull
    // and yields 0. Anything after "/download", such as a query string, is cut off before parsing.
    return url.substringAfter("/materials/").substringBefore("/download").toIntOrNull() ?: 0
}
