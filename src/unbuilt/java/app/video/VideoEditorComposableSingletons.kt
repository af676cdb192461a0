/*
 * Stores each piece of video editor UI content as one fixed lambda instance, so callers pass the
 * same object on every recomposition. Each lambda delegates to a private content function. Three
 * lambdas take no receiver: icon, title and video hint. Three lambdas have a RowScope receiver and
 * hold the cancel, menu and done labels.
 */
package app.video

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import resources2.AppIds
import y2.m_2

internal object VideoEditorComposableSingletons {
    val iconComposable: @Composable () -> Unit = {
        iconContent()
    }

    val titleComposable: @Composable () -> Unit = {
        titleContent()
    }

    val videoHintComposable: @Composable () -> Unit = {
        videoHintContent()
    }

    /**
     * The RowScope receiver lets these labels be passed wherever a button's row content lambda is
     * expected.
     */
    val cancelButtonLabel: @Composable RowScope.() -> Unit = {
        cancelButtonLabelContent()
    }

    val menuButtonLabel: @Composable RowScope.() -> Unit = {
        menuButtonLabelContent()
    }

    val doneButtonLabel: @Composable RowScope.() -> Unit = {
        doneButtonLabelContent()
    }

    @Composable
    private fun RowScope.cancelButtonLabelContent() {
        // The cancel and done labels share the same color, weight and style calls and differ only
        // in their string resource.
        Text(
            text = stringResource(AppIds.cancel),
            color = MaterialTheme.colorScheme.j(),
            fontWeight = FontWeight.b(),
            style = MaterialTheme.typography.b()
        )
    }

    @Composable
    private fun RowScope.menuButtonLabelContent() {
        // Unlike the cancel and done labels, this one sets its font size and alignment directly
        // rather than through a typography style.
        Text(
            text = stringResource(AppIds.menu),
            color = MaterialTheme.colorScheme.j(),
            fontSize = 14.sp,
            fontWeight = FontWeight.b(),
            textAlign = TextAlign.f()
        )
    }

    @Composable
    private fun RowScope.doneButtonLabelContent() {
        Text(
            text = stringResource(AppIds.done),
            color = MaterialTheme.colorScheme.j(),
            fontWeight = FontWeight.b(),
            style = MaterialTheme.typography.b()
        )
    }

    @Composable
    private fun iconContent() {
        // A null content description gives this icon no accessibility label.
        Icon(m_2.a(Icons.Filled), contentDescription = null)
    }

    /**
     * The title and video hint are unstyled Text calls, so they use the surrounding defaults.
     */
    @Composable
    private fun titleContent() {
        Text(text = stringResource(AppIds.title))
    }

    @Composable
    private fun videoHintContent() {
        Text(text = stringResource(AppIds.videoHint))
    }
}
