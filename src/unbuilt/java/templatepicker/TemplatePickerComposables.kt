/*
 * Holds composable lambdas for a template picker screen: a title from a string resource, a cancel
 * label, an image and an icon. Each lambda is stored in a val that calls a private composable, so
 * callers get the same instance every time.
 */
package templatepicker

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import app.campaigns.picker.DrawableIds
import app.campaigns.picker.ResourceIds
import app.compose.toolbarTitle

import d6.w

import u2.d5_2
import u2.se_2

import ui.theme.ColorPalette

internal object TemplatePickerComposables {

    val titleContent: @Composable () -> Unit = {
        drawTitleText()
    }

    val iconContent: @Composable () -> Unit = {
        drawIcon()
    }

    val imageContent: @Composable () -> Unit = {
        drawImage()
    }

    /**
     * Has a RowScope receiver because drawCancelButton is a RowScope extension, so the lambda can
     * only be run inside a row scope.
     */
    val textButtonContent: @Composable RowScope.() -> Unit = {
        drawCancelButton()
    }

    @Composable
    private fun drawTitleText() {
        toolbarTitle(
            value = stringResource(ResourceIds.template_picker_title)
        )
    }

    @Composable
    private fun RowScope.drawCancelButton() {
        // Takes its label from the platform's android.R cancel string rather than an app resource.
        se_2.j(
            text = stringResource(android.R.string.cancel),
            color = ColorPalette.buttonTextColor(),
            fontSize = w.i(16),
            fontWeight = FontWeight.Companion.f()
        )
    }

    @Composable
    private fun drawImage() {
        d5_2.c(
            painter = painterResource(DrawableIds.template_picker_icon),
            contentDescription = ""
        )
    }

    @Composable
    private fun drawIcon() {
        d5_2.d(imageVector = w2.a_2.a(v2.a_2.a), contentDescription = null)
    }
}
