/*
 * Reports the click-through-rate metric through the callback with false, then sends an action
 * asking the analytics view model to open the click-through-rate help article.
 */
package app.campaign.analytics

import app.campaign.EngagementMetric

internal class ClickThroughRateTrackingJob(
    private val block: (
        trackingAction: EngagementMetric,
        anchorStateTo: Boolean,
    ) -> Unit,
    private val viewModel: CampaignViewModel,
) {
    suspend operator fun invoke() {
        block(EngagementMetric.ClickThroughRate, false)
        viewModel.analytics.actions.accept(
            CampaignDetailsViewModel.Action.OpenKnowledgeBaseArticle(HelpLink.CLICK_THROUGH_RATE)
        )
    }
}
