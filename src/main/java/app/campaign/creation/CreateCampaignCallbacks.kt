package app.campaign.creation

/**
 * onPreviewTemplate takes three Strings, so swapping thumbnail, accessToken and id still compiles.
 */
data class CreateCampaignCallbacks(
    val onNavigateToLibrary: () -> Unit,
    val onEditCampaign: (campaignId: Long, campaignType: String, scheduledCampaign: Boolean) -> Unit,
    val onFinish: (campaignId: Long) -> Unit,
    val onPreviewTemplate: (thumbnail: String, accessToken: String, id: String) -> Unit,
    val onNewComboPost: (campaignId: Long, shouldShowDiscardPost: Boolean) -> Unit,
)
