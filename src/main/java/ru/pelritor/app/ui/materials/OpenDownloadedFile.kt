/*
 * Shows a toast with the saved file name, then asks another app to view the file through a
 * FileProvider content URI carrying a read grant.
 */
package ru.pelritor.app.ui.materials

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File

internal fun openDownloadedFile(
    context: Context,
    fileName: String,
    file: File,
    mime: String
) {
    Toast.makeText(context, "Файл сохранён: $fileName", Toast.LENGTH_LONG).show()
    val intent = Intent(Intent.ACTION_VIEW).apply {
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file
        )
        setDataAndType(uri, mime)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    // Any exception from starting the viewer is caught and ignored, so the toast is the only
    // feedback.
    try {
        context.startActivity(intent)
    } catch (_: Exception) {
    }
}
