/*
 * Builds a CampaignUIRegistry around a private host, then registers every supplied dashboard host
 * followed by every details screen, each set in its own iteration order. The private host selects
 * no campaign types and emits no state. It renders the undefined placeholder for whichever
 * campaign it receives.
 */
package app.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.campaign.CampaignDetails
import app.campaign.ValreDex
import app.campaigns.picker.CampaignScreenHost
import app.campaigns.picker.ComposeScreen
import campaign.CampaignType
import campaigns.dashboard.CampaignUIRegistry
import campaigns.dashboard.CampaignUIRegistryImpl
import campaigns.dashboard.UndefinedValreDex
import io.reactivex.rxjava3.core.Observable

class DashboardRegistryFactory {

    fun createRegistry(dashboardItemFactories: Set<CampaignScreenHost>, detailsScreenFactories: Set<ComposeScreen>): CampaignUIRegistry {
        val dashboardItemFactory = DashboardItemFactoryImpl()
        val registry = CampaignUIRegistryImpl(dashboardItemFactory)

        for (factory in dashboardItemFactories) {
            registry.registerDashboardFactory(factory)
        }

        for (factory in detailsScreenFactories) {
            registry.registerDetailsFactory(factory)
        }

        return registry
    }

    private class DashboardItemFactoryImpl : CampaignScreenHost {

        override val selection: Set<CampaignType>
            get() = emptySet()

        /**
         * Completes immediately without emitting any value.
         */
        override fun createState(campaign: CampaignDetails): Observable<Boolean> {
            return Observable.empty()
        }

        @Composable
        override fun render(valreDex: ValreDex, modifier: Modifier, onThumbnailClicked: () -> Unit, onCampaignStatsAvailable: (Any) -> Unit) {
            // Passes null as the second argument and never calls onCampaignStatsAvailable.
            UndefinedValreDex(valreDex.campaignDetails, null, modifier, onThumbnailClicked)
        }
    }
}
