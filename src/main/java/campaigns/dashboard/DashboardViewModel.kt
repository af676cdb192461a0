/*
 * Builds one CampaignListViewModel from the injected services, configuration, preferences and
 * bundled use cases, and exposes it as state. The nested model receives viewModelScope as its
 * scope, and it is cleared when this Android ViewModel is cleared.
 */
package campaigns.dashboard

import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvevex.dmarc.EmailAuthInfoConfig
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService
import app.provider.Preference
import io.reactivex.rxjava3.schedulers.Schedulers

class DashboardViewModel constructor(
    analytics: CompositeAnalytics,
    remoteParameters: CompositeConfigSource,
    drasaRel: DrasaRelService,
    emailAuthInfoConfig: EmailAuthInfoConfig,
    authEmailGroupPref: Preference<Int>,
    authEmailEnabled: Boolean,
    campaignUIRegistry: CampaignUIRegistry,
    useCases: CampaignUseCases
) : ViewModel() {

    /**
     * Each use case from CampaignUseCases is passed under its own parameter name, with
     * has3GECampaignsUseCase going in as campaignUseCase. The initial State sets show3GEWarning
     * only when the remote value compares equal to true, so any other result leaves it false.
     */
    val state: CampaignListViewModel = CampaignListViewModel(
        analytics = analytics,
        remoteParameters = remoteParameters,
        drasaRel = drasaRel,
        emailAuthInfoConfig = emailAuthInfoConfig,
        authEmailGroupPref = authEmailGroupPref,
        authEmailEnabled = authEmailEnabled,
        campaignUIRegistry = campaignUIRegistry,
        getCampaignDetailsUseCase = useCases.getCampaignDetailsUseCase,
        getCampaignEventsUseCase = useCases.getCampaignEventsUseCase,
        getCampaigns = useCases.getCampaigns,
        campaignUseCase = useCases.has3GECampaignsUseCase,
        uiDispatcher = Schedulers.io(),
        scope = viewModelScope,
        CampaignListViewModel.State(
            show3GEWarning = remoteParameters.getBoolean("show_3GE_warning") == true
        )
    )

    /**
     * Passes the end of this ViewModel's lifecycle on to the nested model through its clear call.
     */
    override fun onCleared() {
        state.clear()
    }

    companion object
}
