package authentication.screens

import androidx.compose.runtime.Composable
import com.melvevex.toolkit.R
import d3.kd_2
import k5.f_2
import ui.theme.RiseTheme
import t5.e0_2
import y1.b4_2

/**
 * Lambdas held here are created once and shared by every caller.
 */
internal object PushVerifySingletons {

    val oktaVerifyTitleContent: @Composable () -> Unit = {
        kd_2.l(
            text = f_2.b(R.string.mfa_okta_verify),
            style = RiseTheme.typography.f(),
            fontWeight = e0_2.b.f(),
        )
    }

    /**
     * Takes a b4_2 receiver to fit slots expecting that scope.
     */
    val gotItButtonContent: @Composable b4_2.() -> Unit = {
        kd_2.l(
            text = f_2.b(R.string.got_it),
        )
    }
}
