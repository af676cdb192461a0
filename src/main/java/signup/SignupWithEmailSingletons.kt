/*
 * Keeps composable lambdas as single values on an object, so each caller reuses the same instance
 * instead of building a new lambda every time. The set is an empty slot, a white semibold "sign up
 * with email" label, and a Google sign-in row.
 */
package signup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvevex.toolkit.R
import ui.theme.AppFonts
import ui.theme.ColorPalette

internal object SignupWithEmailSingletons {

    /**
     * No-op content for slots that require a composable but should draw nothing.
     */
    val emptyLambda: @Composable () -> Unit = {}

    val signupWithEmailLambda: @Composable () -> Unit = {
        Text(
            stringResource(id = R.string.signup_with_email),
            modifier = Modifier.padding(horizontal = 4.dp),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = AppFonts.fontFamily,
        )
    }

    /**
     * The RowScope receiver lets this fill a Row-based content slot such as a button's. The inner
     * Row places the icon and text 8dp apart and centres them vertically.
     */
    val riseButtonLambda: @Composable RowScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            content = {
                Icon(
                    painterResource(id = R.drawable.btn_google_login),
                    "",
                    tint = Color.Unspecified
                )
                Text(
                    stringResource(id = R.string.login_with_google),
                    color = Color.White
                )
            }
        )
    }
}
