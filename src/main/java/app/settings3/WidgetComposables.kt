/*
 * Holds fixed composable lambdas for the widgets screen: a title text, an add icon with no content
 * description, and a list item that shows the pin-unavailable banner.
 */
package app.settings3

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.melvevex.toolkit.R

internal object WidgetComposables {
    internal val titleLambda: @Composable () -> Unit = {
        Text(text = stringResource(R.string.title_activity_widgets))
    }

    internal val buttonLambda: @Composable () -> Unit = {
        Icon(Icons.Default.Add, null)
    }

    /**
     * The LazyItemScope receiver lets this be passed straight to a lazy list item, and the body
     * does not use the scope.
     */
    internal val itemLambda: @Composable LazyItemScope.() -> Unit = {
        PinUnavailableBanner()
    }
}
