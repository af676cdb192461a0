/*
 * Supplies composable lambdas for the share-content flow. Public lambdas fill button and flow-row
 * slots with localized text and an icon. Private lambdas render ShareContentOverlay,
 * DmarcActionRequired, DmarcShareContent and DismissButton with fixed literal arguments and empty
 * callbacks. Each private content lambda is paired with a private lambda that places it inside a
 * Surface.
 */
package app.dmarc

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contentunavailable.buttonTextColor
import app.contentunavailable.overlayBackgroundColor
import app.resources.R
import u2.s0_2

object ShareContentOverlaySingletons {
    /**
     * Sets its color explicitly with buttonTextColor instead of inheriting the button's content
     * color.
     */
    val textButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.dmarc_secondary_action),
            color = buttonTextColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }

    /**
     * Ignores its s0_2 argument. It nests a Row so the label and the share icon stay 8dp apart and
     * centered vertically, whatever arrangement the outer RowScope uses.
     */
    val pillButtonContent: @Composable RowScope.(s0_2) -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(stringResource(R.string.dmarc_share_content), fontSize = 14.sp)
            // A null contentDescription marks the icon as decorative, so accessibility services
            // read only the neighbouring text.
            Icon(painterResource(R.drawable.ic_share), contentDescription = null)
        }
    }

    /**
     * Emits three DismissButtonText items in step order, each built from a title resource and a
     * description resource. Inside a FlowRow they wrap to a new line when the width runs out.
     */
    val flowRowContent: @Composable FlowRowScope.() -> Unit = {
        DismissButtonText(stringResource(R.string.dmarc_step1_title), stringResource(R.string.dmarc_step1_description))
        DismissButtonText(stringResource(R.string.dmarc_step2_title), stringResource(R.string.dmarc_step2_description))
        DismissButtonText(stringResource(R.string.dmarc_step3_title), stringResource(R.string.dmarc_step3_description))
    }

    /**
     * Every callback is empty, so sharing, emptying or going back does nothing here. The 16dp
     * horizontal padding keeps the form away from the Surface edges.
     */
    private val shareFormContent: @Composable () -> Unit = {
        ShareContentOverlay(
            campaignId = "demo-gym.example@relay.mailer.example",
            divisionName = "gym.example",
            ectDomain = "@relay.mailer.example",
            kbUrl = "https://www.vendor.example/",
            onShareRequested = {},
            onEmpty = {},
            onGoBackToEdit = {},
            modifier = Modifier.padding(horizontal = 16.dp),
        )
    }

    /**
     * Every preview lambda in this object follows this pattern of wrapping its content lambda in a
     * Surface.
     */
    private val shareFormPreview: @Composable () -> Unit = {
        Surface(content = shareFormContent)
    }

    /**
     * onEmailChanged discards each change, so no edited value is kept and the form always
     * recomposes with the same fixed arguments.
     */
    private val emailSubmitContent: @Composable () -> Unit = {
        DmarcActionRequired(
            campaign = "demo-gym.example@relay.mailer.example",
            ectDomain = "@relay.mailer.example",
            emailError = "",
            onEmailChanged = {},
            modifier = Modifier.padding(horizontal = 16.dp),
        )
    }

    private val emailSubmitPreview: @Composable () -> Unit = {
        Surface(content = emailSubmitContent)
    }

    /**
     * Modifier order matters here: background comes before padding, so the overlay color also
     * fills the 16dp horizontal and 32dp vertical padding around the content.
     */
    private val group1ShareContent: @Composable () -> Unit = {
        DmarcShareContent(
            divisionName = "gym.example",
            onCancel = {},
            modifier = Modifier
                .background(overlayBackgroundColor)
                .padding(horizontal = 16.dp, vertical = 32.dp),
        )
    }

    private val group1SharePreview: @Composable () -> Unit = {
        Surface(content = group1ShareContent)
    }

    /**
     * Emits a full-width DismissButton followed by a 20dp Spacer with no container of its own. How
     * the two are arranged depends on the parent that invokes this lambda.
     */
    private val dismissButtonContent: @Composable () -> Unit = {
        DismissButton(
            text = stringResource(R.string.dmarc_dismiss),
            onClick = {},
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(20.dp))
    }

    private val dismissButtonPreview: @Composable () -> Unit = {
        Surface(content = dismissButtonContent)
    }
}
