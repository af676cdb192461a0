package app.contactlists

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.compose.toolbarTitle
import app.contacts.StringIds
import u2.s0_2
import v2.c_2
import y1.b4_2
import y2.b_2

/**
 * The lambdas are created once here, so every composition reuses the same instances.
 */
object ModifyContactListsSingletons {

  val iconContent: @Composable () -> Unit = {
    toolbarTitle(stringResource(StringIds.modifyContactListsTitle))
  }

  val progressContent: @Composable () -> Unit = {
    val imageVector = b_2.a(c_2.a.a())
    Icon(
        imageVector = imageVector,
        contentDescription = null,
    )
  }

  /**
   * The property is a composable lambda, not a PascalCase function, so the naming check is
   * silenced.
   */
  @Suppress("ComposableNaming")
  val pillButtonContent: @Composable b4_2.(s0_2) -> Unit =
    {
      Text(
          text = stringResource(StringIds.modifyContactListsPillLabel),
          fontSize = 16.sp
      )
    }
}
