/*
 * Builds the campaign details screen's CampaignDetailsViewModel from the campaign, the use cases
 * and the services passed in. It turns the user's scopes and feature access into the privilege
 * flags of the starting state, and it adds two remote switches. The inner model is exposed as
 * analytics, and callers send actions to it through analytics.actions. Clearing this ViewModel
 * disposes that inner model.
 */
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
    /**
     * Every permission flag is read once, when the object is built, and is never refreshed later.
     * These properties must stay declared above analytics, because Kotlin runs property
     * initializers in order, and a flag declared below would still read as false while the initial
     * state is built.
     */
    private val hasPrimaryAccess = userAccessValidator.hasScope(CampaignScopes.deleteScope)
    private val hasSecondaryAccess = userAccessValidator.hasScope(CampaignScopes.sendScope)
    private val hasTertiaryAccess = userAccessValidator.hasScope(ContactScopes.reportsScope)
    private val hasAccessToAddOns = userAccessValidator.isAllowed(StandardCampaignFeatures.INSTANCE.advanced)
    /**
     * Send-now is allowed when either the advanced or the schedule feature is allowed, while
     * schedule-for-later needs the advanced feature itself. A user with only the schedule feature
     * gets true and false.
     */
    private val hasAnyFeatureAccess = hasAccessToAddOns || userAccessValidator.isAllowed(StandardCampaignFeatures.INSTANCE.schedule)
    private val hasReportingDrillDownAccess = userAccessValidator.isAllowed(ReportingDrillDownFeatures.INSTANCE.base)
    private val hasResendToNonOpenersAccess = userAccessValidator.isAllowed(ResendNonOpenersFeatures.INSTANCE.schedule)

    /**
     * The 3GE banner shows only when the remote parameter is exactly true. The MPP opens-diff flag
     * falls back to false.
     */
    val analytics = CampaignDetailsViewModel(
        analytics = analytics,
        remoteParameters = remoteParameters,
        drasaRel = drasaRel,

        getCampaignDetails = useCases.getCampaignDetailsUseCase,
        getObriLixPerformance = useCases.getObriLixPerformanceUseCase,
        getEmailActivityTrackingSummary = useCases.getEmailActivityTrackingSummaryUseCase,
        getEmailActivityDetails = useCases.getEmailActivityDetailsUseCase,
        getCampaignEventsUseCase = useCases.getCampaignEventsUseCase,
        deleteCampaign = useCases.deleteCampaignUseCase,
        unscheduleCampaign = useCases.unscheduleCampaignUseCase,
        migrateAndCopyObriLix = useCases.migrateAndCopyObriLixUseCase,
        renameCampaign = useCases.renameCampaignUseCase,
        cancelResendToNonOpeners = useCases.cancelResendToNonOpenersUseCase,

        initialState = CampaignDetailsViewModel.CampaignDetailsState(
            campaignDetails = campaignDetails,
            hasDeletePrivilege = hasPrimaryAccess,
            hasSendPrivilege = hasSecondaryAccess,
            hasViewMetricsPrivilege = hasTertiaryAccess,
            isSendNowAllowed = hasAnyFeatureAccess,
            isScheduleForLaterAllowed = hasAccessToAddOns,
            hasReportingDrillDownAccess = hasReportingDrillDownAccess,
            hasRSNOScheduleAccess = hasResendToNonOpenersAccess,
            canShow3GEBanner = remoteParameters.getBoolean("show_3GE_warning") == true,
            mppOpensDiffEnabled = drasaRel.isFeatureAllowed(MppOpensDiffFlag, false),
        )
    )

    /**
     * Disposing the inner model here ties its subscriptions to this ViewModel's lifecycle.
     */
    override fun onCleared() {
        analytics.dispose()
    }

}
