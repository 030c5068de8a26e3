/*
 * Does all disk and network work on the IO dispatcher inside runCatching, so any exception becomes
 * a failed result instead of propagating. After withContext returns, it shows a short toast on the
 * caller's dispatcher reporting success or failure.
 */
package ru.pelritor.app.ui.chat

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import android.widget.Toast
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads a chat picture into Pictures/CRM_Kontaktor and lets the gallery index it. The message
 * text, when there is one, names the file.
 */
internal suspend fun saveImageToGallery(context: Context, imageUrl: String, msgText: String) {
    val result = withContext(Dispatchers.IO) {
        runCatching {
            val dir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "CRM_Kontaktor"
            )
            dir.mkdirs()
            // Takes at most 40 characters and turns each run of characters other than letters,
            // digits, _ or - into one _. It then trims underscores from both ends, so "Hi there!"
            // becomes "Hi_there". Empty or all-punctuation text falls back to chat_image.
            val base = msgText.take(40).replace(Regex("[^\\p{L}\\p{N}_-]+"), "_").trim('_')
                .ifBlank { "chat_image" }
            // The millisecond suffix keeps saves of the same text apart. The .jpg extension is
            // fixed whatever the downloaded format.
            val file = File(dir, "${base}_${System.currentTimeMillis()}.jpg")
            URL(imageUrl).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            // The scan is requested with a null callback, so the function does not wait for
            // indexing. The returned file only marks the result as a success.
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/jpeg"), null)
            file
        }
    }
    Toast.makeText(
        context,
        if (result.isSuccess) "Изображение сохранено в галерею" else "Не удалось сохранить изображение",
        Toast.LENGTH_SHORT
    ).show()
}
