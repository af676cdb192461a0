/*
 * Holds composable lambdas for the go-to-web overlay. One draws a pill button label as 14sp
 * semibold text from a string resource. The other renders GotoWebOverlay with fixed literal
 * arguments inside a Surface.
 */
package app.dmarc

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.resources.R
import androidx.compose.material.ButtonColors

object GotoWebOverlaySingletons {
    /**
     * The ButtonColors argument is unused; the label comes only from the string resource.
     */
    val pillButtonContent: @Composable RowScope.(ButtonColors) -> Unit = {
        Text(stringResource(R.string.dmarc_go_to_web), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }

    /**
     * Passes GotoWebOverlay four fixed strings and two empty lambdas by position, so any callback
     * the overlay fires does nothing here.
     */
    private val overlayContent: @Composable () -> Unit = {
        GotoWebOverlay(
            "demo-gym.example@relay.mailer.example",
            "@relay.mailer.example",
            "https://short.example/kburl",
            "https://short.example",
            {},
            {},
        )
    }

    /**
     * Hosts overlayContent inside a Material Surface rather than drawing it bare.
     */
    private val overlayPreview: @Composable () -> Unit = {
        Surface(content = overlayContent)
    }
}
