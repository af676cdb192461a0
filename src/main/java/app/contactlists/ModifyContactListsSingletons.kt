/*
 * Holds composable lambdas for the modify-contact-lists screen. iconContent shows the screen title
 * through toolbarTitle, progressContent shows a back arrow, and pillButtonContent shows the pill
 * label. Each lambda resolves its text from StringIds when composed.
 */
package app.contactlists

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.compose.toolbarTitle
import app.contacts.StringIds
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ButtonColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack

object ModifyContactListsSingletons {

  val iconContent: @Composable () -> Unit = {
    toolbarTitle(stringResource(StringIds.modifyContactListsTitle))
  }

  /**
   * The AutoMirrored arrow flips direction in right-to-left layouts.
   */
  val progressContent: @Composable () -> Unit = {
    val imageVector = Icons.AutoMirrored.Filled.ArrowBack
    Icon(
        imageVector = imageVector,
        contentDescription = null,
    )
  }

  /**
   * The ButtonColors argument is accepted but not read, and the label always uses a fixed 16sp
   * size.
   */
  @Suppress("ComposableNaming")
  val pillButtonContent: @Composable RowScope.(ButtonColors) -> Unit =
    {
      Text(
          text = stringResource(StringIds.modifyContactListsPillLabel),
          fontSize = 16.sp
      )
    }
}
