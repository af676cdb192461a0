/*
 * Bundles context, resources, navigation and launcher objects, the current screen state, and
 * callbacks that open dialogs or show errors and tooltips, so they pass as one value.
 */
package app.campaign.analytics

import android.content.Context
import android.content.res.Resources
import h.c_2
import y8.p1_2

/**
 * Error callbacks take an Int message, rename takes a String, and the tooltip takes a String and a
 * Boolean.
 */
internal data class EffectHandlerDependencies(
    val context: Context,
    val resources: Resources,
    val navHostController: p1_2,
    val sendTestEmail: () -> Unit,
    val sendTestCampaignLauncher: c_2,
    val editCampaignLauncher: c_2,
    val screenState: CampaignDetailsViewModel.CampaignDetailsState,
    val onShowDeleteDialog: () -> Unit,
    val onShowCopyDialog: () -> Unit,
    val onShowCopyError: (Int) -> Unit,
    val onShowRemoveResendDialog: () -> Unit,
    val onShowRenameDialog: (String) -> Unit,
    val onShowRenameError: (Int) -> Unit,
    val onShowTooltip: (String, Boolean) -> Unit,
)
