/*
 * Three small composables for showing a material's content: HTML rendered as styled Compose text,
 * a video URL loaded into a 16:9 WebView, and a text button that hands an address to whatever app
 * handles ACTION_VIEW.
 */
package ru.pelritor.app.ui.materials

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.viewinterop.AndroidView
import ru.pelritor.app.ui.theme.natureGreen

/** An article's HTML shown as styled text (bold, italics, links, paragraphs). */
@Composable
fun HtmlAnnotatedText(htmlString: String, defaultColor: Color) {
    // Keyed on htmlString, so the HTML is parsed again only when the string changes, not on every
    // recomposition.
    val text = remember(htmlString) { AnnotatedString.fromHtml(htmlString) }
    Text(text, color = defaultColor)
}

/** A video played in an embedded web player. */
@Composable
fun VideoEmbedWebView(videoUrl: String) {
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                // The page loads in the factory, which AndroidView calls when it creates the view;
                // there is no update block.
                loadUrl(videoUrl)
            }
        },
        modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f)
    )
}

/** Opens the address in a browser. */
@Composable
fun LinkButton(url: String, text: String) {
    val context = LocalContext.current
    TextButton(onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }) {
        Text(text, color = natureGreen)
    }
}
