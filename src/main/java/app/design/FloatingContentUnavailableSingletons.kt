package app.design

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

/**
 * Lambdas of FloatingContentUnavailableView made once, so callers pass the same instance on every
 * recomposition.
 */
object FloatingContentUnavailableSingletons {
    /** The unavailable icon, decorative (no content description). */
    private val unavailableIcon: @Composable () -> Unit = {
        Icon(painterResource(DrawableIds.unavailableIcon), null)
    }

    /** The default icon slot: draws nothing. */
    val unavailableViewPreview: @Composable () -> Unit = {}
}
