/*
 * Builds a stream of screen state from one campaign's details and draws that screen's content in
 * Compose.
 */
package app.campaigns.picker

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.campaign.CampaignDetails
import app.campaign.ValreDex
import campaign.CampaignType
import io.reactivex.rxjava3.core.Observable

/**
 * Supplies state and content for a campaign screen.
 */
interface CampaignScreenHost {
    /**
     * The stream is typed out Any, so whoever consumes it must know and cast the emitted type.
     */
    fun createState(campaign: CampaignDetails): Observable<out Any>

    /**
     * Composable, so it can only be called during composition.
     */
    @Composable
    fun render(valreDex: ValreDex, modifier: Modifier, onThumbnailClicked: () -> Unit, onCampaignStatsAvailable: (Any) -> Unit)

    val selection: Set<CampaignType>
}
