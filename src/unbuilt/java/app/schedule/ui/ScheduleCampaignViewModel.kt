package app.schedule.ui

import address.AddOrUpdatePhysicalAddressUseCase
import analytics.AnalyticsTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bx.t_2
import campaign.content.EditorCampaign
import campaigns.CampaignsUserPreferences
import com.melvevex.account.AccountInfo
import com.melvevex.dmarc.EmailAuthInfoConfig
import contactlists.GetContactListsUseCase
import feature.FeatureGuard
import feedback.SubmitEmailRecFeedbackUseCase
import app.compose.FooterInfo
import app.provider.Preference
import app.campaign.CampaignPrivileges
import remoteconfig.RemoteParameters
import segments.GetSegmentsUseCase
import app.campaign2.CheckEmailSendAllowanceUseCase
import usecase.CreateResendToNonOpenersUseCase
import usecase.DeleteResendToNonOpenersUseCase
import usecase.GetAccountEmailAddressesUseCase
import usecase.GetCampaignActivityUseCase
import usecase.GetResendToNonOpenersUseCase
import usecase.SaveAndScheduleCampaignUseCase
import usecase.SaveCampaignDetailsUseCase
import usecase.SendVerificationEmailUseCase

/**
 * ViewModel for the Schedule Campaign screen.
 * Manages state and business logic for campaign scheduling.
 */
internal class ScheduleCampaignViewModel(
    analytics: AnalyticsTracker,
    editorCampaign: EditorCampaign?,
    drasaRel: FeatureGuard,
    authEmailGroupPref: Preference,
    accountEmailsPref: Preference,
    accountInfoPref: Preference,
    accountStatusPref: Preference,
    campaignsUserPreferences: CampaignsUserPreferences,
    isSystemLocaleRTL: Boolean,
    emailAuthInfoConfig: EmailAuthInfoConfig,
    remoteParameters: RemoteParameters,
    getCampaignActivityUseCase: GetCampaignActivityUseCase,
    getAccountEmailAddressesUseCase: GetAccountEmailAddressesUseCase,
    addOrUpdatePhysicalAddressUseCase: AddOrUpdatePhysicalAddressUseCase,
    saveAndScheduleCampaignUseCase: SaveAndScheduleCampaignUseCase,
    getResendToNonOpenersUseCase: GetResendToNonOpenersUseCase,
    createResendToNonOpenersUseCase: CreateResendToNonOpenersUseCase,
    deleteResendToNonOpenersUseCase: DeleteResendToNonOpenersUseCase,
    checkEmailSendAllowanceUseCase: CheckEmailSendAllowanceUseCase,
    submitEmailRecFeedbackUseCase: SubmitEmailRecFeedbackUseCase,
    getSegmentsUseCase: GetSegmentsUseCase,
    getContactListsUseCase: GetContactListsUseCase,
    saveCampaignDetailsUseCase: SaveCampaignDetailsUseCase,
    sendVerificationEmailUseCase: SendVerificationEmailUseCase,
    campaignPrivileges: CampaignPrivileges,
    moshi: t_2,
    view: ScheduleCampaignView
) : ViewModel() {

    /**
     * All screen state and logic live in this delegate. It is built directly rather than through a
     * ViewModel provider, so it runs on viewModelScope and is released only through onCleared
     * below. Account info is read from the preference once, at construction. The cast throws if
     * the stored value is not an AccountInfo. A null value passes through to
     * FooterInfo.fromAccountInfo.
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


    override fun onCleared() {
        // Forwards the lifecycle end to the delegate, which gets no clear callback of its own.
        state.clear()
    }
}
