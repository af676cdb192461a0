/*
 * Android ViewModel that builds one TemplatePickerViewModel2 from its injected dependencies and
 * the optional preselected template id, exposes it as picker, and disposes it when cleared. All
 * picker state lives in that inner object; this class only binds the object's lifetime to the
 * ViewModel.
 */
package templatepicker

import androidx.lifecycle.ViewModel

import analytics.CompositeAnalytics

import app.campaigns.picker.CampaignDraft
import app.campaign2.IdFetcher
import app.campaign2.KeyFetcher
import app.campaign2.MapSupplier
import app.campaign2.ResultSupplier
import app.campaign2.SearchByNameQuery
import app.config.CompositeConfigSource
import app.provider.Preference
import com.melvevex.account.AccountInfo

/**
 * No constructor parameter is kept as a property. Each one is passed straight to picker by
 * position, so any change to that order must match TemplatePickerViewModel2's constructor.
 */
class TemplatePickerViewModel(
    analytics: CompositeAnalytics,
    accountInfoPref: Preference<AccountInfo?>,
    campaignsUserPreferences: CampaignDraft,
    getCPETemplates: ResultSupplier,
    getTemplatePreview: IdFetcher,
    campaignWithNameExists: KeyFetcher,
    createObriLix: SearchByNameQuery,
    getIndustryCategoriesUseCase: MapSupplier,
    remoteParameters: CompositeConfigSource,
    preselectedTemplateId: String?
) : ViewModel() {

    /**
     * Only the preselected template seeds the initial state (its preview opens once the templates
     * load); a null id selects nothing.
     */
    val picker = TemplatePickerViewModel2(
        analytics,
        accountInfoPref,
        campaignsUserPreferences,
        getCPETemplates,
        getTemplatePreview,
        campaignWithNameExists,
        createObriLix,
        getIndustryCategoriesUseCase,
        remoteParameters,
        initialState = TemplatePickerViewModel2.State(selectedTemplate = preselectedTemplateId)
    )

    /**
     * Runs once when the ViewModel is finally destroyed, making dispose the last call this class
     * makes on picker.
     */
    override fun onCleared() {
        picker.dispose()
    }
}
