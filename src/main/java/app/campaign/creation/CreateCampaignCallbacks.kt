package app.campaign.creation

import app.campaigns.create.Channel
import com.melvevex.managers.campaigns.combo.CombinationPostDraft

/**
 * onEditCampaign takes three Strings, so swapping name, campaign ID and activity ID still compiles.
 */
data class CreateCampaignCallbacks(
    val onNavigateToLibrary: () -> Unit,
    val onEditCampaign: (campaignName: String, campaignId: String, activityId: String) -> Unit,
    val onFinish: (showCampaignLists: Boolean) -> Unit,
    val onPreviewTemplate: (previewHtml: String, templateId: String, templateName: String?) -> Unit,
    val onNewComboPost: (allowedCampaignTypes: List<Channel>, draft: CombinationPostDraft?) -> Unit,
)
