/*
 * Builds three reusable row contents for the image picker's text buttons, each an outlined black
 * icon followed by a 14sp black label. Each lambda is created once as a property of the object, so
 * every caller gets the same instance to pass as a button's content. Each lambda only calls a
 * private composable that builds its row. In each row the icon's content description and the
 * visible text come from the same string resource, so screen readers announce the label the user
 * sees.
 */
package app.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Collections
import androidx.compose.material.icons.outlined.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import resources2.AppIds

internal object ComposableSingletons {
    /**
     * The RowScope receiver lets this lambda be passed straight into a TextButton content slot,
     * which places the icon and text side by side.
     */
    val primaryLabel: @Composable RowScope.() -> Unit = {
        buildPrimaryLabel()
    }
    val secondaryLabel: @Composable RowScope.() -> Unit = {
        buildSecondaryLabel()
    }
    val tertiaryLabel: @Composable RowScope.() -> Unit = {
        buildTertiaryLabel()
    }

    @Composable
    private fun buildPrimaryLabel() {
        Icon(
            imageVector = Icons.Outlined.Image,
            contentDescription = stringResource(AppIds.imageFromUrl),
            modifier = Modifier.padding(end = 20.dp),
            tint = Color.Black,
        )
        Text(
            text = stringResource(AppIds.imageFromUrl),
            color = Color.Black,
            fontSize = 14.sp,
        )
    }

    @Composable
    private fun buildSecondaryLabel() {
        Icon(
            imageVector = Icons.Outlined.Collections,
            contentDescription = stringResource(AppIds.imageFromGallery),
            modifier = Modifier.padding(end = 20.dp),
            tint = Color(0xFF000000),
        )
        Text(
            text = stringResource(AppIds.imageFromGallery),
            color = Color.Black,
            fontSize = 14.sp,
        )
    }

    @Composable
    private fun buildTertiaryLabel() {
        // This row uses the same Image icon as the URL row, so only the label text tells the two
        // apart.
        Icon(
            imageVector = Icons.Outlined.Image,
            contentDescription = stringResource(AppIds.imageFromCamera),
            modifier = Modifier.padding(end = 20.dp),
            tint = Color.Black,
        )
        Text(
            text = stringResource(AppIds.imageFromCamera),
            color = Color.Black,
            fontSize = 14.sp,
        )
    }
}
