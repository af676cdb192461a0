/*
 * Keeps composable labels and icons as vals of one object, so each lambda is built once and every
 * use gets the same instance.
 */
package app.gradient

import androidx.compose.runtime.Composable
import k5.f_2
import resources2.AppIds
import u2.Icon
import u2.Text
import v2.c_2
import y1.b4_2
import y2.a_2
import y2.b_2
import z2.j_2

internal object ColorPickerSingletons {
  /**
   * This label comes from f_2.b with AppIds.textButtonLabel, unlike the fixed strings below.
   */
  val resourceTextButton: @Composable (b4_2.() -> Unit) = {
    Text(f_2.b(AppIds.textButtonLabel))
  }

  val saveTextButton: @Composable (b4_2.() -> Unit) = {
    Text("Save")
  }

  val editTextButton: @Composable (b4_2.() -> Unit) = {
    Text("Edit")
  }

  val previewIcon: @Composable () -> Unit = {
    Icon(a_2.a(c_2.a.a()), null)
  }

  val detailIcon: @Composable () -> Unit = {
    Icon(j_2.a(c_2.b_2.a), null)
  }

  /**
   * Same body as previewIcon and secondaryIcon; tertiaryIcon differs only by calling b_2.
   */
  val primaryIcon: @Composable () -> Unit = {
    Icon(a_2.a(c_2.a.a()), null)
  }

  val secondaryIcon: @Composable () -> Unit = {
    Icon(a_2.a(c_2.a.a()), null)
  }

  val tertiaryIcon: @Composable () -> Unit = {
    Icon(b_2.a(c_2.a.a()), null)
  }
}
