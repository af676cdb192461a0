/*
 * Screen content drawn in Compose for a campaign, offered for a set of campaign types.
 */
package app.campaigns.picker

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import app.campaign.CampaignDetails
import campaign.CampaignType

/**
 * Compose-based screen content.
 */
interface ComposeScreen {
    val items: Set<CampaignType>

    /**
     * The bundle is nullable, so implementations must cope with its absence.
     */
    @Composable
    fun render(navHostController: NavHostController, campaign: CampaignDetails, modifier: Modifier, bundle: Bundle?)
}
