package app.campaign.metrics

import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import app.campaign.EmailActivityEngagementInfo
import app.campaigns.picker.MppOpensDiffFlag
import app.drasarel.DrasaRelService
import campaign.content.CampaignManager

class ContactsEngagementViewModel(
    activityEngagementInfo: EmailActivityEngagementInfo,
    analytics: CompositeAnalytics,
    drasaRel: DrasaRelService,
    campaignManager: CampaignManager,
) : ViewModel() {
    /**
     * Built once per view model, so the state is a snapshot of the engagement info at construction
     * time.
     */
    val engagement = CampaignMetricsPresenter(
        analytics = analytics,
        campaignService = campaignManager,
        state = CampaignMetricsPresenter.CampaignMetricsState(
            campaignId = activityEngagementInfo.campaignId,
            campaignName = activityEngagementInfo.campaignName,
            campaignType = activityEngagementInfo.type,
            campaignStatus = activityEngagementInfo.status,
            activityId = activityEngagementInfo.activityId,
            trackingActivityType = activityEngagementInfo.trackingActivityDataType,
            sentDate = activityEngagementInfo.sentDate,
            isResend = activityEngagementInfo.isResend,
            stats = activityEngagementInfo.stats,
            showMppOptionsDialog = drasaRel.isFeatureAllowed(MppOpensDiffFlag, false)
        )
    )

    /**
     * Clearing the presenter here ties its lifetime to this view model.
     */
    override fun onCleared() {
        engagement.clear()
    }
}
