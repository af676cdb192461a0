/*
 * Reports the proxy-opens metric through the callback with false, then sends an action to open the
 * article on how email opens are tracked.
 */
package app.campaign.analytics

import app.campaign.EngagementMetric

internal class ProxyOpensTrackingJob(
    private val block: (
        trackingAction: EngagementMetric,
        anchorStateTo: Boolean,
    ) -> Unit,
    private val viewModel: CampaignViewModel,
) {
    suspend operator fun invoke() {
        block(EngagementMetric.ProxyOpens, false)
        viewModel.analytics.actions.accept(
            CampaignDetailsViewModel.Action.OpenKnowledgeBaseArticle(HelpLink.HOW_EMAIL_OPENS_ARE_TRACKED)
        )
    }
}
