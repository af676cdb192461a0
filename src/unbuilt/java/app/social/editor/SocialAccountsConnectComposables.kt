/*
 * Defines composable lambdas for the account-connect screen: empty bottom sheet content, a tinted
 * back-arrow navigation icon, empty app bar actions, and an add-network button wrapped in a
 * Surface.
 */
package app.social.editor

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.theme.RiseTheme
import ui.theme.iconTint
import y1.n

// Sheet content of the ModalBottomSheetLayout; intentionally empty.
internal val modalBottomSheetLambda: @Composable ColumnScope.() -> Unit = {}

/**
 * The icon has no content description, so screen readers get no label from it.
 */
internal val navigationIconLambda: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = iconTint)
}

// TopAppBar actions; intentionally empty.
internal val topAppBarLambda: @Composable RowScope.() -> Unit = {}

private val addNetworkButtonLambda: @Composable () -> Unit = {
    Surface {
        // Both callbacks are empty, so interacting with this button has no effect.
        AddNetworkButton({}, {}, Modifier.n(RiseTheme.colors.surface))
    }
}
