/*
 * Holds composable lambdas as object fields, so each is built once and reused. Every lambda
 * forwards to a private composable that draws either an icon or a 16sp text.
 */
package app.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

internal object ComposableSingletons {
    /**
     * The label comes from the platform's android.R.string.cancel, so it follows the device
     * language.
     */
    val cancelButtonLambda: @Composable RowScope.() -> Unit = { cancelButtonContent() }
    val textButtonLambda: @Composable RowScope.() -> Unit = { textButtonContent() }
    val loadingIndicatorLambda: @Composable () -> Unit = { loadingIndicatorContent() }
    val loadingIndicatorAltLambda: @Composable () -> Unit = { loadingIndicatorAltContent() }

    @Composable
    private fun loadingIndicatorContent() {
        // A null contentDescription leaves the icon without an accessibility label.
        Icon(y2.x_2.a(v2.c_2.a.a()), null)
    }

    @Composable
    private fun loadingIndicatorAltContent() {
        // Draws the same icon as loadingIndicatorContent.
        Icon(y2.x_2.a(v2.c_2.a.a()), null)
    }

    @Composable
    private fun RowScope.textButtonContent() {
        Text(
            text = stringResource(id = nl.e_2.q0),
            fontSize = 16.sp
        )
    }

    @Composable
    private fun RowScope.cancelButtonContent() {
        Text(
            text = stringResource(id = android.R.string.cancel),
            fontSize = 16.sp,
            fontWeight = t5.e0_2.b.e()
        )
    }
}
