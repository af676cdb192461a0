package app.campaign.analytics

import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import app.account.ReportingDrillDownFeatures
import app.account.ResendNonOpenersFeatures
import app.account.StandardCampaignFeatures
import app.campaign.CampaignDetails
import app.campaigns.picker.MppOpensDiffFlag
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService
import app.text.CampaignScopes
import app.text.ContactScopes
import app.text.PermissionChecker

class CampaignViewModel(
    campaignDetails: CampaignDetails,
    analytics: CompositeAnalytics,
    remoteParameters: CompositeConfigSource,
    drasaRel: DrasaRelService,
    useCases: CampaignUseCases,
    userAccessValidator: PermissionChecker,
) : ViewModel() {
    private val hasPrimaryAccess = userAccessValidator.hasScope(CampaignScopes.deleteScope)
    private val hasSecondaryAccess = userAccessValidator.hasScope(CampaignScopes.sendScope)
    private val hasTertiaryAccess = userAccessValidator.hasScope(ContactScopes.reportsScope)
    private val hasAccessToAddOns = userAccessValidator.isAllowed(StandardCampaignFeatures.advancedFeature)
    private val hasAnyFeatureAccess = hasAccessToAddOns || userAccessValidator.isAllowed(StandardCampaignFeatures.scheduleFeature)
    private val hasReportingDrillDownAccess = userAccessValidator.isAllowed(ReportingDrillDownFeatures.baseFeature)
    private val hasResendToNonOpenersAccess = userAccessValidator.isAllowed(ResendNonOpenersFeatures.scheduleFeature)

    val analytics = CampaignDetailsViewModel(
        analytics = analytics,
        remoteParameters = remoteParameters,
        drasaRel = drasaRel,

        campaignDetailsUseCase = useCases.getCampaignDetailsUseCase,
        obriLixPerformanceUseCase = useCases.getObriLixPerformanceUseCase,
        emailActivityTrackingSummaryUseCase = useCases.getEmailActivityTrackingSummaryUseCase,
        emailActivityDetailsUseCase = useCases.getEmailActivityDetailsUseCase,
        campaignEventsUseCase = useCases.getCampaignEventsUseCase,
        deleteCampaignUseCase = useCases.deleteCampaignUseCase,
        unscheduleCampaignUseCase = useCases.unscheduleCampaignUseCase,
        copyCampaignUseCase = useCases.migrateAndCopyObriLixUseCase,
        renameCampaignUseCase = useCases.renameCampaignUseCase,
        cancelResendToNonOpenersUseCase = useCases.cancelResendToNonOpenersUseCase,

        initialState = CampaignDetailsViewModel.CampaignDetailsState(
            campaignDetails = campaignDetails,
            hasDeleteScope = hasPrimaryAccess,
            hasSendScope = hasSecondaryAccess,
            hasReportsAccessScope = hasTertiaryAccess,
            hasPredictiveTrackingAccessFeature = hasAnyFeatureAccess,
            hasOpenRateMppMppAddOnFeature = hasAccessToAddOns,
            hasReportingDrillDownFeature = hasReportingDrillDownAccess,
            hasResendToNonOpenersFeature = hasResendToNonOpenersAccess,
            show3geWarning = remoteParameters.getBoolean("show_3GE_warning") == true,
            isOpensDiffEnabled = drasaRel.isFeatureAllowed(MppOpensDiffFlag, false),
        )
    )

    override fun onCleared() {
        analytics.clear()
    }

}
