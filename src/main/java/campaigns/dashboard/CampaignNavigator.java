package campaigns.dashboard;

import app.campaign.CampaignDetails;
import app.campaign.ValreDex;

import android.os.Bundle;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.core.Observable;

import androidx.navigation.NavHostController;

import androidx.compose.runtime.Composer;

/**
 * navigate and display are composable. composer and changed are passed through from the calling
 * composition.
 */
public interface CampaignNavigator {
    public void navigate(ValreDex campaign, Modifier modifier, Function0 action, Function1 handler, Composer composer, int changed);

    Observable createScreen(CampaignDetails details);

    public void display(NavHostController controller, CampaignDetails details, Modifier modifier, Bundle states, Composer composer, int changed);

}
