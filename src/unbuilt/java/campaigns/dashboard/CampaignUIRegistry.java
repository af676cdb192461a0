/*
 * Contract for campaign screens. navigate and display take a Composer and a changed int in
 * composable style, and createScreen maps CampaignDetails to an Observable from the rx package.
 */
package campaigns.dashboard;

import app.campaign.CampaignDetails;
import app.campaign.ValreDex;

import android.os.Bundle;

import ui.Modifier;

import kotlin.jvm.functions.Function0;

import callbacks.Function1;

import rx.Observable;

import navigation.NavController2;

import runtime.Composer;

public interface CampaignUIRegistry {
    public void navigate(ValreDex campaign, Modifier modifier, Function0 action, Function1 handler, Composer composer, int changed);

    Observable createScreen(CampaignDetails details);

    public void display(NavController2 controller, CampaignDetails details, Modifier modifier, Bundle states, Composer composer, int changed);

}
