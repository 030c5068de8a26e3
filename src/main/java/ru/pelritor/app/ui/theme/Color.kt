/*
 * The app's named palette, used by the Material color scheme in Theme.kt and directly by screens.
 */
package ru.pelritor.app.ui.theme

import androidx.compose.ui.graphics.Color

val textPrimary = Color(0xFF2D2A26)
val textSecondary = Color(0xFF6B645C)
val natureGreen = Color(0xFF4A7C59)
val surfaceCard = Color(0xFFFFFCF8)
val coralAccent = Color(0xFFD9604A)
val backgroundWarm = Color(0xFFF6F1EA)
val borderLight = Color(0xFFE4DCD1)
