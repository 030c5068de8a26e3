/*
 * Puts the palette into a single light Material 3 color scheme and applies it to everything
 * composed inside the theme.
 */
package ru.pelritor.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Background and surface share one color, so both use textPrimary as their content color.
 */
private val LightColors = lightColorScheme(
    primary = natureGreen,
    onPrimary = Color.White,
    secondary = coralAccent,
    onSecondary = Color.White,
    background = backgroundWarm,
    onBackground = textPrimary,
    surface = backgroundWarm,
    onSurface = textPrimary,
    onSurfaceVariant = textSecondary,
    outline = borderLight,
)

@Composable
fun MLMKontaktorTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = LightColors, content = content)
}
