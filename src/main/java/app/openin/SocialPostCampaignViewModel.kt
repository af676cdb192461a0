package app.openin

import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import app.campaign.CampaignDetails
import app.social3.SocialPostUseCases

class SocialPostCampaignViewModel(
    campaignDetails: CampaignDetails,
    analytics: CompositeAnalytics,
    useCases: CampaignDetailsUseCases,
    socialPostUseCases: SocialPostUseCases,
) : ViewModel() {
    /**
     * Built once per ViewModel, so the campaign type is read a single time at construction and is
     * not refreshed later.
     */
    val presenter = CampaignSocialViewModel(
        analytics = analytics,
        campaignType = useCases.campaignType(),
        socialPostUseCases = socialPostUseCases,
        campaignState = CampaignSocialViewModel.CampaignState(campaignDetails)
    )

    /**
     * The presenter is not a ViewModel itself, so its cleanup runs only because this override
     * forwards to it.
     */
    override fun onCleared() {
        presenter.clear()
    }
}
