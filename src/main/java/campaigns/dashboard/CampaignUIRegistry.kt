package campaigns.dashboard

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import app.campaign.CampaignDetails
import app.campaign.ValreDex
import io.reactivex.rxjava3.core.Observable

/**
 * DashboardItem and DetailsScreen are composable: they draw a campaign's dashboard card and its
 * details screen.
 */
interface CampaignUIRegistry {
    @Composable
    fun DashboardItem(valreDex: ValreDex, modifier: Modifier, onThumbnailClicked: () -> Unit, onCampaignStatsAvailable: (Any) -> Unit)

    fun getDashboardItem(campaign: CampaignDetails): Observable<out Any>

    @Composable
    fun DetailsScreen(navHostController: NavHostController, campaign: CampaignDetails, modifier: Modifier, bundle: Bundle?)
}
