/*
 * Holds composable lambdas as vals of a single object, so each is built once and the same instance
 * is handed out on every use. Each lambda only forwards to one private render function. Lambdas
 * typed with a b4_2 receiver can only be invoked where that receiver is in scope. The label
 * renderers pass a ResourceIdTable id through f_2.b as the text for se_2.j.
 */
package app.openin

import androidx.compose.runtime.Composable
import app.campaign.details.ThemePresets
import app.social.ui.ResourceIdTable
import f4.n_2
import k5.c_2
import k5.f_2
import u2.d5_2
import u2.se_2
import y1.b4_2
import y1.i4_2

object SocialPostCampaignDetailsSingletons {
    val toolbarIconLambda: @Composable () -> Unit = { renderToolbarIcon() }

    val titleTextLambda: @Composable () -> Unit = { renderTitleText() }

    val mainActionLabelLambda: @Composable (b4_2.() -> Unit) = { renderMainActionLabel() }

    val spacerLambda: @Composable (b4_2.() -> Unit) = { renderSpacer() }

    val confirmLabelLambda: @Composable (b4_2.() -> Unit) = { renderConfirmLabel() }

    val dismissLabelLambda: @Composable (b4_2.() -> Unit) = { renderDismissLabel() }

    val alternateConfirmLabelLambda: @Composable (b4_2.() -> Unit) = { renderAlternateConfirmLabel() }

    val alternateDismissLabelLambda: @Composable (b4_2.() -> Unit) = { renderAlternateDismissLabel() }

    @Composable
    private fun renderToolbarIcon() {
        d5_2.d(
            imageVector = w2.a_2.a(v2.a_2.a),
            contentDescription = null,
        )
    }

    @Composable
    private fun renderTitleText() {
        // Both values are taken from ThemePresets.current() on every call, so a different current
        // preset changes what this renders.
        val tempNameResource = c_2.c(ThemePresets.current().primary)
        val tempCampaignName = f_2.b(ThemePresets.current().tertiary)
        d5_2.c(
            painter = tempNameResource,
            contentDescription = tempCampaignName,
        )
    }

    @Composable
    private fun b4_2.renderSpacer() {
        i4_2.a(
            modifier =
                n_2.a_5
                    .c(1f),
        )
    }

    @Composable
    private fun b4_2.renderMainActionLabel() {
        se_2.j(
            text = f_2.b(ResourceIdTable.mainActionLabel),
        )
    }

    @Composable
    private fun b4_2.renderConfirmLabel() {
        se_2.j(
            text = f_2.b(ResourceIdTable.confirmLabel),
        )
    }

    @Composable
    private fun b4_2.renderDismissLabel() {
        se_2.j(
            text = f_2.b(ResourceIdTable.dismissLabel),
        )
    }

    /**
     * Confirm and alternate confirm read different ResourceIdTable ids. The two dismiss renderers
     * both read ResourceIdTable.dismissLabel, so they show the same text.
     */
    @Composable
    private fun b4_2.renderAlternateConfirmLabel() {
        se_2.j(
            text = f_2.b(ResourceIdTable.alternateConfirmLabel),
        )
    }

    @Composable
    private fun b4_2.renderAlternateDismissLabel() {
        se_2.j(
            text = f_2.b(ResourceIdTable.dismissLabel),
        )
    }
}
