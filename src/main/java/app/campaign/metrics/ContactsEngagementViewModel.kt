/*
 * Builds one CampaignMetricsPresenter for an email activity and disposes it when the ViewModel is
 * cleared. The presenter's lifetime is tied to the ViewModel's.
 */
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
     * The initial state copies the activity's fields one by one. The feature flag is read once, at
     * construction, with false as its default, so a later change to the flag does not reach an
     * existing presenter.
     */
    val engagement = CampaignMetricsPresenter(
        analytics = analytics,
        campaignManager = campaignManager,
        initialState = CampaignMetricsPresenter.State(
            campaignId = activityEngagementInfo.campaignId,
            name = activityEngagementInfo.campaignName,
            type = activityEngagementInfo.type,
            status = activityEngagementInfo.status,
            obriLixActivityId = activityEngagementInfo.activityId,
            trackingActivityDataType = activityEngagementInfo.trackingActivityDataType,
            sentDate = activityEngagementInfo.sentDate,
            resend = activityEngagementInfo.resend,
            statsSummary = activityEngagementInfo.stats,
            mppOpensDiffEnabled = drasaRel.isFeatureAllowed(MppOpensDiffFlag, false)
        )
    )

    override fun onCleared() {
        // Runs once when the ViewModel is cleared, so the presenter should not be used after this
        // point.
        engagement.dispose()
    }
}
