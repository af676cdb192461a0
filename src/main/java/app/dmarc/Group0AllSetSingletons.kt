/*
 * Holds composable lambdas as values of a single object, so each is created once, when the object
 * is first used, rather than on every recomposition. It holds the all-set button label, plus
 * preview lambdas that render the all-set overlay inside a Surface.
 */
package app.dmarc

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.strings.R
import androidx.compose.material.ButtonColors

internal object Group0AllSetSingletons {
    // Label shown inside the all-set overlay's pill button.
    val allSetButtonContent: @Composable RowScope.(ButtonColors) -> Unit = {
        Text(
            text = stringResource(R.string.dmarc_all_set_button),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
    }

    private val previewOverlay: @Composable () -> Unit = {
        Group0AllSetOverlay("", {}, {})
    }

    /**
     * Wraps previewOverlay in a Material Surface, so it draws on a surface background.
     */
    private val previewSurface: @Composable () -> Unit = {
        Surface(content = previewOverlay)
    }
}
