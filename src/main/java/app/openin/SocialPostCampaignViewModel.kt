package app.openin

import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import app.campaign.CampaignDetails
import app.social3.SocialPostUseCases
import app.social3.GetSocialPostDetails

class SocialPostCampaignViewModel(
    campaignDetails: CampaignDetails,
    analytics: CompositeAnalytics,
    socialPostDetailsViewModelUseCases: GetSocialPostDetails,
    socialPostUseCases: SocialPostUseCases,
) : ViewModel() {
    /**
     * Built once per ViewModel, so the details lookup and the campaign are taken a single time at
     * construction and are not refreshed later.
     */
    val presenter = CampaignSocialViewModel(
        analytics = analytics,
        getSocialPostDetails = socialPostDetailsViewModelUseCases,
        socialPostUseCases = socialPostUseCases,
        initialState = CampaignSocialViewModel.State(campaignDetails)
    )

    /**
     * The presenter is not a ViewModel itself, so its cleanup runs only because this override
     * forwards to it.
     */
    override fun onCleared() {
        presenter.dispose()
    }
}
