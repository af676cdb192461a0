/*
 * Holds two composable lambdas as fixed values: an icon with no content description, and a button
 * label read from a string resource.
 */
package app.recommender

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.campaigns.picker.ResourceIds

internal object ComposableSingletons {

  val iconContent:@Composable () -> Unit =
      { Icon(w2.a_2.a(v2.a_2.a), contentDescription = null) }

  val buttonContent:@Composable RowScope.() -> Unit =
      {
        Text(stringResource(ResourceIds.buttonLabel))
      }
}
