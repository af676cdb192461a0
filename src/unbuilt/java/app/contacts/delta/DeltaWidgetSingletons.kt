/*
 * Shares two Glance composable lambdas that draw the same contacts delta icon with no content
 * description, differing only in the dp value, 20 or 32, passed to the modifier.
 */
package app.contacts.delta

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import app.R
import h8.e
import h8.q_2

object DeltaWidgetSingletons {
    val smallTile: @Composable q_2.() -> Unit = {
        Image(ImageProvider(R.drawable.ic_contacts_delta), contentDescription = null, modifier = GlanceModifier.e(20.dp))
    }

    val largeTile: @Composable q_2.() -> Unit = {
        Image(ImageProvider(R.drawable.ic_contacts_delta), contentDescription = null, modifier = GlanceModifier.e(32.dp))
    }
}
