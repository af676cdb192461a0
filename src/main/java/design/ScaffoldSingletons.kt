package design

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import ui.theme.RiseTheme
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack

/**
 * Shared composable lambdas used by the scaffold.
 */
object ScaffoldSingletons {
  /**
   * A shared empty content slot, so callers pass one stable no-op instead of a new lambda.
   */
  val contentSlot: @Composable (RowScope.() -> Unit) = {
    // Intentionally left blank
  }
  /**
   * The icon is tinted with the top bar background color.
   */
  val topBarSlot: @Composable (() -> Unit) = {
    Icon(
      Icons.AutoMirrored.Filled.ArrowBack,
      null,
      tint = RiseTheme.colors.bg.white
    )
  }

  /**
   * An empty slot that renders nothing. C, D and E are the same.
   */
  val placeholderSlotA: @Composable (() -> Unit) = {
    // Intentionally left blank
  }

  val placeholderSlotC: @Composable (() -> Unit) = {
    // Intentionally left blank
  }

  val placeholderSlotD: @Composable (() -> Unit) = {
    // Intentionally left blank
  }

  val placeholderSlotE: @Composable (() -> Unit) = {
    // Intentionally left blank
  }
}
