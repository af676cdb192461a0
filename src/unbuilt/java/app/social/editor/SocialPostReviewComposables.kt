/*
 * Holds composable lambdas as object fields so screens can pass them straight into slot
 * parameters. iconLambda draws the contact icon tinted with the surface's on-colour, and
 * surfaceLambda wraps contentLambda's full-width action buttons in a Surface.
 */
package app.social.editor

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.social.ui.ContactIcons
import ui.theme.ColorPalette
import app.design.IconFactory

object SocialPostReviewComposables {


    /**
     * Passed as a bottom sheet's content slot, it adds nothing to the sheet's column.
     */
    val modalBottomSheetLambda: @Composable ColumnScope.() -> Unit = {}
    val iconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = IconFactory.create(ContactIcons.contact),
            contentDescription = null,
            tint = ColorPalette.onSurface()
        )
    }
    private val contentLambda: @Composable () -> Unit = {
        showActionButtons(onIgnore = { }, onReject = { }, modifier = Modifier.fillMaxWidth())
    }
    private val surfaceLambda: @Composable () -> Unit = {
        Surface(
            content = contentLambda
        )
    }
}
