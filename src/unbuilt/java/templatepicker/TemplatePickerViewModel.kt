package templatepicker

import androidx.lifecycle.ViewModel

import analytics.CompositeAnalytics

import app.campaigns.picker.CampaignDraft
import app.campaign2.CampaignWithNameExists
import app.campaign2.CreateObriLix
import app.campaign2.GetCPETemplates
import app.campaign2.GetIndustryCategoriesUseCase
import app.campaign2.GetTemplatePreview
import app.config.CompositeConfigSource
import app.provider.Preference

/**
 * This ViewModel holds no state itself; all state lives in picker, which exists as long as this
 * ViewModel.
 */
class TemplatePickerViewModel(
    analytics: CompositeAnalytics,
    accountInfoPref: Preference<AccountInfo?>,
    campaignsUserPreferences: CampaignDraft,
    getCPETemplates: GetCPETemplates,
    getTemplatePreview: GetTemplatePreview,
    campaignWithNameExists: CampaignWithNameExists,
    createObriLix: CreateObriLix,
    getIndustryCategoriesUseCase: GetIndustryCategoriesUseCase,
    remoteParameters: CompositeConfigSource,
    campaignName: String?
) : ViewModel() {

    /**
     * Only campaignName seeds the initial state, and a null name is passed through unchanged.
     */
    val picker = TemplatePickerStateHolder(
        analytics,
        accountInfoPref,
        campaignsUserPreferences,
        getCPETemplates,
        getTemplatePreview,
        campaignWithNameExists,
        createObriLix,
        getIndustryCategoriesUseCase,
        remoteParameters,
        initialState = TemplatePickerStateHolder.State(campaignName = campaignName)
    )

    /**
     * onCleared runs once when this ViewModel is discarded, so picker is cleared together with it.
     */
    override fun onCleared() {
        picker.clear()
    }
}
