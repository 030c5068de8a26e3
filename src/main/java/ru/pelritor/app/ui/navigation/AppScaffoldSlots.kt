package ru.pelritor.app.ui.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import ru.pelritor.app.ui.theme.textPrimary

// Shared composable lambdas used by the app scaffold: empty top bar actions and the back navigation icon.
internal object AppScaffoldSlots {
  /**
   * Empty actions slot, so the top bar row shows nothing.
   */
  internal val emptyActions: @Composable (RowScope.() -> Unit) = {}

  /**
   * Back arrow tinted with textPrimary; the content description gives screen readers a label.
   */
  internal val backIcon: @Composable (() -> Unit) = {
    Icon(Icons.Filled.ArrowBack,
        contentDescription = "\u041D\u0430\u0437\u0430\u0434",
        tint = textPrimary)
  }

  internal val emptyActionsCopy: @Composable (RowScope.() -> Unit) = {}

  /**
   * Same icon, label and tint as backIcon.
   */
  internal val backIconCopy: @Composable (() -> Unit) = {
    Icon(Icons.Filled.ArrowBack,
        contentDescription = "\u041D\u0430\u0437\u0430\u0434",
        tint = textPrimary)
  }
}
