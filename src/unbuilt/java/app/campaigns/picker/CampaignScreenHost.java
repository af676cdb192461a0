/*
 * createState turns CampaignDetails into an xy.o_2; render emits composable content from a
 * ValreDex with a Modifier, a Function0, a k_2 handler and the Composer; getSelection returns a
 * raw Set.
 */
package app.campaigns.picker;

import java.util.Set;

import kotlin.jvm.functions.Function0;

import app.campaign.CampaignDetails;
import app.campaign.ValreDex;
import f4.Modifier;
import l3.Composer;
import v00.k_2;

/**
 * Supplies state and content for a campaign screen.
 */
public interface CampaignScreenHost {
    xy.o_2 createState(CampaignDetails campaignDetails);

    void render(ValreDex valreDex, Modifier modifier, Function0 function0, k_2 handler, Composer composer, int i);

    Set getSelection();
}
