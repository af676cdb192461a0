/*
 * Builds one CampaignEditViewModel from the injected analytics, preferences, remote config, use
 * cases and Moshi, exposes it as state, and clears it when the Android ViewModel is cleared. All
 * screen logic lives in that holder, and this class only ties it to the ViewModel lifecycle. The
 * holder is created during construction, so every dependency must be ready before the ViewModel is
 * built, and onCleared is the only teardown path.
 */
package app.schedule.ui

import app.service.AddOrUpdatePhysicalAddressUseCase
import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.squareup.moshi.Moshi
import campaign.content.EditorCampaign
import app.campaigns.picker.CampaignDraft
import com.melvevex.account.AccountInfo
import com.melvevex.dmarc.EmailAuthInfoConfig
import app.contacts3.GetContactListsUseCase
import app.drasarel.DrasaRelService
import app.email.SubmitEmailRecFeedbackUseCase
import app.compose.FooterInfo
import app.provider.Preference
import app.campaign.CampaignPrivileges
import app.config.CompositeConfigSource
import refresh.GetSegmentsUseCase
import app.campaign2.GetEmailSendAllowanceUseCase
import app.campaign2.CreateResendToNonOpenersUseCase
import app.campaign2.DeleteResendToNonOpenersUseCase
import app.account2.GetAccountEmailAddresses
import app.campaign2.GetCampaignActivityUseCase
import app.campaign2.GetResendToNonOpenersUseCase
import app.campaign2.SaveAndScheduleCampaignUseCase
import app.campaign2.SaveCampaignDetailsUseCase
import app.account2.SendVerificationEmail

/**
 * ViewModel for the Schedule Campaign screen.
 * Manages state and business logic for campaign scheduling.
 */
internal class ScheduleCampaignViewModel(
    analytics: CompositeAnalytics,
    editorCampaign: EditorCampaign?,
    drasaRel: DrasaRelService,
    authEmailGroupPref: Preference<*>,
    accountEmailsPref: Preference<*>,
    accountInfoPref: Preference<*>,
    accountStatusPref: Preference<*>,
    campaignsUserPreferences: CampaignDraft,
    isSystemLocaleRTL: Boolean,
    emailAuthInfoConfig: EmailAuthInfoConfig,
    remoteParameters: CompositeConfigSource,
    getCampaignActivityUseCase: GetCampaignActivityUseCase,
    getAccountEmailAddressesUseCase: GetAccountEmailAddresses,
    addOrUpdatePhysicalAddressUseCase: AddOrUpdatePhysicalAddressUseCase,
    saveAndScheduleCampaignUseCase: SaveAndScheduleCampaignUseCase,
    getResendToNonOpenersUseCase: GetResendToNonOpenersUseCase,
    createResendToNonOpenersUseCase: CreateResendToNonOpenersUseCase,
    deleteResendToNonOpenersUseCase: DeleteResendToNonOpenersUseCase,
    checkEmailSendAllowanceUseCase: GetEmailSendAllowanceUseCase,
    submitEmailRecFeedbackUseCase: SubmitEmailRecFeedbackUseCase,
    getSegmentsUseCase: GetSegmentsUseCase,
    getContactListsUseCase: GetContactListsUseCase,
    saveCampaignDetailsUseCase: SaveCampaignDetailsUseCase,
    sendVerificationEmailUseCase: SendVerificationEmail,
    campaignPrivileges: CampaignPrivileges,
    moshi: Moshi,
    view: SendActionType
) : ViewModel() {

    /**
     * Passing viewModelScope ties any coroutines the holder launches to this ViewModel, so they
     * are cancelled when it is cleared. The starting ScheduleData carries the campaign from the
     * editor, which may be null, and footer info derived from the stored account info. The as
     * AccountInfo? cast lets a null preference value through but throws ClassCastException if the
     * preference holds any other type.
     */
    val state = CampaignEditViewModel(
        analytics,
        drasaRel,
        remoteParameters,
        emailAuthInfoConfig,
        authEmailGroupPref,
        accountInfoPref,
        accountStatusPref,
        accountEmailsPref,
        addOrUpdatePhysicalAddressUseCase,
        campaignsUserPreferences,
        getCampaignActivityUseCase,
        saveAndScheduleCampaignUseCase,
        getAccountEmailAddressesUseCase,
        submitEmailRecFeedbackUseCase,
        sendVerificationEmailUseCase,
        getSegmentsUseCase,
        getContactListsUseCase,
        saveCampaignDetailsUseCase,
        getResendToNonOpenersUseCase,
        createResendToNonOpenersUseCase,
        deleteResendToNonOpenersUseCase,
        checkEmailSendAllowanceUseCase,
        campaignPrivileges,
        isSystemLocaleRTL,
        view,
        moshi,
        viewModelScope,
        initialState = CampaignEditViewModel.ScheduleData(
            userSelectedCampaign = editorCampaign,
            accountInfoDataState = FooterInfo.fromAccountInfo(accountInfoPref.get() as AccountInfo?)
        )
    )


    /**
     * The lifecycle library calls this once, when the owning screen is finished for good, not on
     * configuration changes.
     */
    override fun onCleared() {
        // Without this call the holder's own teardown would never run, since nothing else in this
        // class invokes it.
        state.clear()
    }
}
