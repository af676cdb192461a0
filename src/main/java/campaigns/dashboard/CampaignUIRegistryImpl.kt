/*
 * Routes campaign UI by CampaignType. Dashboard rendering and dashboard state come from factories
 * registered per type, and details screens come from a separate map. Registration fills each map
 * from the types a factory lists, and later lookups use a campaign's type as the key. When no
 * factory matches, each path behaves differently: rendering falls back to the constructor's
 * factory, state becomes an empty Observable, and details logs an error. A type is only served
 * after its factory has been registered.
 */
package campaigns.dashboard

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import app.campaign.CampaignDetails
import app.campaign.ValreDex
import app.campaigns.picker.CampaignScreenHost
import app.campaigns.picker.ComposeScreen
import app.util2.AppLog
import campaign.CampaignType
import io.reactivex.rxjava3.core.Observable

class CampaignUIRegistryImpl(
    private val unknownCampaignTypeDashboardItemFactory: CampaignScreenHost,
    private val dashboardFactories: MutableMap<CampaignType, CampaignScreenHost> = mutableMapOf(),
    private val detailsFactories: MutableMap<CampaignType, ComposeScreen> = mutableMapOf(),
) : CampaignUIRegistry {
    @Composable
    override fun DashboardItem(
        valreDex: ValreDex,
        modifier: Modifier,
        onThumbnailClicked: () -> Unit,
        onCampaignStatsAvailable: (Any) -> Unit,
    ) {
        // Types with no registered factory still render, through the fallback factory below.
        val factory = dashboardFactories[valreDex.campaignDetails.type]
        if (factory != null) {
            factory.render(
                valreDex = valreDex,
                modifier = modifier,
                onThumbnailClicked = onThumbnailClicked,
                onCampaignStatsAvailable = onCampaignStatsAvailable,
            )
        } else {
            unknownCampaignTypeDashboardItemFactory.render(
                valreDex = valreDex,
                modifier = modifier,
                onThumbnailClicked = onThumbnailClicked,
                onCampaignStatsAvailable = onCampaignStatsAvailable,
            )
        }
    }

    /**
     * This path has no fallback. For an unregistered type it returns an Observable that completes
     * without emitting anything.
     */
    override fun getDashboardItem(campaign: CampaignDetails): Observable<out Any> {
        val dashboardItem = dashboardFactories[campaign.type]?.createState(campaign)
        return dashboardItem ?: Observable.empty()
    }

    @Composable
    override fun DetailsScreen(
        navHostController: NavHostController,
        campaign: CampaignDetails,
        modifier: Modifier,
        bundle: Bundle?,
    ) {
        val screen = detailsFactories[campaign.type]
        // Nothing is composed for an unregistered type; the only effect is the log entry.
        if (screen == null) {
            AppLog.error("No details screen available for: ${campaign.type}")
        } else {
            screen.render(navHostController, campaign, modifier, bundle)
        }
    }


    /**
     * If a later factory lists the same type, it replaces the earlier mapping. The map passed to
     * the constructor is changed in place.
     */
    fun registerDashboardFactory(factory: CampaignScreenHost) {
        factory.selection.forEach { campaignType ->
            dashboardFactories[campaignType] = factory
        }
    }

    /**
     * As with dashboard factories, the last registration for a type wins.
     */
    fun registerDetailsFactory(factory: ComposeScreen) {
        factory.items.forEach { campaignType ->
            detailsFactories[campaignType] = factory
        }
    }
}
