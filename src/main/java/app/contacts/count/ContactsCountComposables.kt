/*
 * Holds two fixed RowScope image lambdas for PerformanceTile slots, both drawing the same contacts
 * drawable. The 20dp one fills the small tile's value accessory and the 32dp one the large tile's
 * heading accessory. Because they are vals on an object, every render passes the same lambda
 * instances.
 */
package app.contacts.count

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.RowScope
import androidx.glance.layout.size
import app.contacts.DrawableIds

/** Glance composable lambdas for the tile icons. */
internal object ContactsCountComposables {
    val smallIconLambda: @Composable RowScope.() -> Unit = {
        Image(
            provider = ImageProvider(DrawableIds.contactsIcon),
            contentDescription = null,
            modifier = GlanceModifier.size(20.dp),
        )
    }

    val largeIconLambda: @Composable RowScope.() -> Unit = {
        Image(
            provider = ImageProvider(DrawableIds.contactsIcon),
            contentDescription = null,
            modifier = GlanceModifier.size(32.dp),
        )
    }
}
