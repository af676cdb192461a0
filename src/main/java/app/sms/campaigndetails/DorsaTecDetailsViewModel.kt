/*
 * Owns the screen's DorsaTecDetailsStore for the ViewModel's lifetime; the store is built from the
 * campaign details, analytics and the activity factory.
 */
package app.sms.campaigndetails

import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import app.campaign.CampaignDetails
import app.dorsatec.CampaignActivityFactory

class DorsaTecDetailsViewModel(
    campaignDetails: CampaignDetails,
    analytics: CompositeAnalytics,
    getSmsActivityDetails: CampaignActivityFactory,
    initialState: DorsaTecDetailsStore.State = DorsaTecDetailsStore.State(campaignDetails)
) : ViewModel() {

    val store = DorsaTecDetailsStore(
        analytics,
        getSmsActivityDetails,
        initialState = initialState
    )

    /**
     * Disposing here ties the store's life to the ViewModel, so it survives recompositions and
     * configuration changes.
     */
    override fun onCleared() { store.dispose() }
}
