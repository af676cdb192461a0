/*
 * Keeps two composable content lambdas as fields of a singleton object, so each is created only
 * once. One draws a bold title from a string resource, and the other draws a button label.
 */
package authentication.screens

import androidx.compose.runtime.Composable
import com.melvevex.toolkit.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import ui.theme.RiseTheme

internal object PushVerifySingletons {

    /**
     * Passing fontWeight directly overrides the weight set in the theme's title style.
     */
    val oktaVerifyTitleContent: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.mfa_okta_verify),
            style = RiseTheme.typography.title,
            fontWeight = FontWeight.Bold,
        )
    }

    /**
     * Takes a RowScope receiver to fit slots expecting that scope.
     */
    val gotItButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.got_it),
        )
    }
}
