/*
 * Screen contract that exposes a raw Set of items and a composable render taking a p1_2,
 * CampaignDetails, Modifier, Bundle and Composer.
 */
package app.campaigns.picker;

import android.os.Bundle;

import java.util.Set;

import app.campaign.CampaignDetails;
import f4.Modifier;
import l3.Composer;
import y8.p1_2;

/**
 * Compose-based screen content.
 */
public interface ComposeScreen {
    Set getItems();

    void render(p1_2 navController, CampaignDetails campaignDetails, Modifier modifier, Bundle bundle, Composer composer, int i);
}
