package design

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import ui.theme.RiseTheme
import y1.b4_2

/**
 * Shared composable lambdas used by the scaffold.
 */
object ScaffoldSingletons {
  /**
   * A shared empty content slot, so callers pass one stable no-op instead of a new lambda.
   */
  val contentSlot: @Composable (b4_2.() -> Unit) = {
    // Intentionally left blank
  }
  /**
   * The icon is tinted with the top bar background color.
   */
  val topBarSlot: @Composable (() -> Unit) = {
    Icon(
      w2.a_2.a(v2.a_2.a),
      null,
      tint = RiseTheme.colors.topBar.background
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
