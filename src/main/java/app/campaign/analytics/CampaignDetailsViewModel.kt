/*
 * Runs the campaign details screen by turning user actions and outside change events into state
 * changes and one-shot UI effects. handleAction maps each Action to an Observable of Mutations,
 * and reduceState folds each Mutation into a new immutable CampaignDetailsState, whose derived
 * properties supply the menus, metrics and date labels. Navigation, dialogs and messages go out as
 * Effects through emitEffects and are not kept in state. A refresh is a chain of calls: the
 * campaign is fetched first; a sent campaign then loads performance data, plus tracking summaries
 * when a resend exists; the email activity details are loaded last. Every network flow starts with
 * SetBusy(true), and most flows that touch the server need primaryActivityId to be set.
 */
package app.campaign.analytics

import android.os.Bundle
import app.campaign.getAbuseCount
import app.campaign.getBounceCount
import app.campaign.getBounceRate
import app.campaign.getClickCount
import app.campaign.getClickRate
import app.campaign.getConfirmedOpenCount
import app.campaign.getConfirmedOpenRate
import app.campaign.getDidNotOpenRate
import app.campaign.getNotOpenedCount
import app.campaign.getOpenCount
import app.campaign.getOpenRate
import app.campaign.getOptOutCount
import app.campaign.getProxyOpenCount
import app.campaign.getProxyOpenRate
import app.campaign.getSendCount
import app.campaign.getSuccessfulDeliveryCount
import app.campaign.getUnsubscribeRate
import app.campaign.CampaignActivityTrackingSummary
import app.campaign.CampaignChannel
import app.campaign.CampaignDetails
import app.campaign.findPrimaryEmail
import app.campaign.findResend
import app.campaign.totalClickRate
import app.campaign.totalConfirmedOpenRate
import app.campaign.totalOpenRate
import app.campaign.totalProxyOpenRate
import app.campaign.totalSendCount
import app.campaign.desktopOpenRate
import app.campaign.mobileOpenRate
import app.campaign.CampaignSnapshot
import app.campaign.EmailActivityEngagementInfo
import app.campaign.ObriLixPerformance
import app.campaign.EngagementMetric
import app.campaign.ReportMetric
import campaign.CampaignStatus
import campaign.CampaignType
import app.campaign2.ParameterizedQuery
import app.campaign2.NameFetcher
import app.campaign2.PairFetcher
import app.campaign2.PairQuery
import app.campaign2.KeyPairQuery
import app.campaign2.ValueSupplier
import campaigns.dashboard.categoryOf
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService
import app.service.RequestFactory
import app.service.ListFactory
import app.service.StringFactory
import app.service.TokenFactory
import app.campaign.details.DetailsStrings as ResourceIdTable
import app.campaign.details.DetailsIcons as Icons
import app.campaign.details.MenuItemIds
import app.util2.AppLog
import app.campaign.details.MenuItem2
import app.campaign.details.addResendMenuItem
import app.campaign.details.copyMenuItem
import app.campaign.details.deleteMenuItem
import app.campaign.details.editMenuItem
import app.campaign.details.emailSettingsMenuItem
import app.campaign.details.previewMenuItem
import app.campaign.details.removeResendMenuItem
import app.campaign.details.scheduleMenuItem
import app.campaign.details.shareMenuItem
import app.campaign.details.unscheduleMenuItem
import app.viewmodel.BaseViewModel
import campaign.content.EmailFormatType as ContentType
import campaign.content.EditorCampaign
import campaign.content.EmailActivityDetails
import analytics.CompositeAnalytics
import app.api2.ApiError
import app.changeevent.ChangeEvent
import com.melvevex.newton.editor.CpeFragment.MenuOption
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observable.empty
import io.reactivex.rxjava3.core.Observable.just
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date
import java.util.Locale

/**
 * The use cases and queries are injected one per call, and their results are handled as Kotlin
 * Result values. backgroundScheduler is passed to subscribeOn for the campaign fetch and for each
 * mutating request, so a test can pass another Scheduler. getCampaignEventsUseCase is used only in
 * init and is not kept as a property.
 */
class CampaignDetailsViewModel(
    private val analytics: CompositeAnalytics,
    private val remoteParameters: CompositeConfigSource,
    private val drasaRel: DrasaRelService,
    private val getCampaignDetails: NameFetcher,
    private val getObriLixPerformance: StringFactory,
    private val getEmailActivityTrackingSummary: ListFactory,
    private val getEmailActivityDetails: TokenFactory,
    getCampaignEventsUseCase: ValueSupplier,
    private val deleteCampaign: ParameterizedQuery,
    private val unscheduleCampaign: PairQuery,
    private val migrateAndCopyObriLix: RequestFactory,
    private val renameCampaign: KeyPairQuery,
    private val cancelResendToNonOpeners: PairFetcher,
    private val backgroundScheduler: Scheduler = Schedulers.io(),
    initialState: CampaignDetailsState
) : BaseViewModel<CampaignDetailsViewModel.CampaignDetailsState, CampaignDetailsViewModel.Action, CampaignDetailsViewModel.Mutation, CampaignDetailsViewModel.Effect>(initialState) {
    /**
     * Effects are one-shot events sent beside the Mutation stream. They never pass through
     * reduceState, so they leave no trace in CampaignDetailsState.
     */
    private fun emitEffects(effect: Effect) = sendEffects(effect)

    /**
     * Clears the CompositeDisposable, which holds the change-event subscription made in init.
     * After this call, edits made to the campaign on other screens no longer trigger
     * RefreshCampaign.
     */
    fun dispose() = disposables.clear()

    // ////////////////////////////////////////////
    // Actions
    // ////////////////////////////////////////////
    sealed class Action {
        // Loads data only when the state already has a primaryActivityId. A "referrer" string in
        // extras can make the first load open the editor.
        data class EnterScreen(val extras: Bundle?) : Action()
        // renameFlow rejects an empty name or one longer than 80 characters before any request is
        // made.
        data class RenameCampaign(val newCampaignName: String) : Action()
        // copyFlow checks the name the same way as a rename, with an empty name or more than 80
        // characters rejected locally.
        data class CopyCampaign(val newCampaignName: String) : Action()
        // handleMenuItem dispatches on menuItem.id, not on the object's identity.
        data class MenuItemClicked(val menuItem: MenuItem2) : Action()
        // article.url is used as a key into remoteParameters. The URL that is opened is the string
        // stored under that key, and nothing opens when getString returns null.
        data class OpenKnowledgeBaseArticle(val article: HelpLink) : Action()
        // ReportMapper decides whether the tapped snapshot has a drill-down report. Snapshots
        // without a report type do nothing.
        data class MetricItemClicked(val metric: CampaignSnapshot) : Action()
        // Tracked with the lowercased enum name and then shown through ShowTooltipInfo.
        data class TooltipTapped(val tooltip: EngagementMetric) : Action()
        // Performs the removal itself. The removeResend menu item only emits
        // RemoveResendToNonOpenersRequest.
        object CancelResendToNonOpeners : Action()
        // Produces no Mutation; it only emits the "test email sent" success message.
        object AcknowledgeSendTest : Action()
        // Sets campaignErrorBannerDismissed. UpdateCampaignDetails does not reset that flag, so
        // the banner stays hidden across later refreshes of this state.
        object DismissErrorBanner : Action()
        // Also pushed into actions by the init subscription whenever a change event names this
        // campaign.
        object RefreshCampaign : Action()
        // The delete menu item only shows a confirmation dialog. The request is sent when this
        // action arrives.
        object DeleteCampaign : Action()
    }

    // ////////////////////////////////////////////
    // Effects
    // ////////////////////////////////////////////
    sealed class Effect {
        /**
         * The id is a ResourceIdTable entry, chosen per ApiError type in the result handlers.
         */
        data class ShowFailureMessage(val errorMessageId: Int) : Effect()
        data class ShowSuccessMessage(val messageId: Int) : Effect()
        /**
         * Emitted by the removeResend menu item. The cancellation runs only when a
         * CancelResendToNonOpeners action comes back.
         */
        object RemoveResendToNonOpenersRequest : Effect()
        data class ShowMetricEngagementScreen(val emailActivityEngagementInfo: EmailActivityEngagementInfo) : Effect()
        /**
         * Carries the primary activity id; previewCampaign is reached only when primaryActivityId
         * is non-null.
         */
        data class Preview(val activityId: String) : Effect()
        /**
         * campaignStatus is the activity's status once emailActivityDetails is loaded, otherwise
         * the campaign's own status.
         */
        data class SendTest(val campaignId: String, val primaryActivityId: String, val campaignStatus: CampaignStatus) : Effect()
        data class Edit(val campaignId: String, val status: CampaignStatus, val primaryActivityId: String, val campaignName: String) : Effect()
        /**
         * The id, status and activity id come from the copied activity's details, while the name
         * is the one the user typed.
         */
        data class CopyCampaignSuccess(val campaignId: String, val campaignStatus: CampaignStatus, val primaryActivityId: String, val campaignName: String) : Effect()
        /**
         * All EditorCampaign effects take state.campaignDetails, which is rebuilt with each new
         * state instance.
         */
        data class EmailSettings(val campaignDetails: EditorCampaign) : Effect()
        data class Schedule(val campaignDetails: EditorCampaign) : Effect()
        data class SendNow(val campaignDetails: EditorCampaign) : Effect()
        data class ResendToNonOpeners(val campaignDetails: EditorCampaign) : Effect()
        data class Resend(val campaignDetails: EditorCampaign) : Effect()
        data class ShowCopyCampaignErrorAlert(val errorMessage: Int) : Effect()
        /**
         * Emitted by the copy menu item. copyFlow runs only when a CopyCampaign action arrives
         * with the chosen name.
         */
        object CopyCampaignRequest : Effect()
        /**
         * Carries the current name, so the dialog can start from it.
         */
        data class ShowRenameDialog(val campaignName: String) : Effect()
        data class ShowRenameCampaignErrorAlert(val errorMessage: Int) : Effect()
        /**
         * Emitted by the delete menu item. The delete runs only when a DeleteCampaign action
         * follows.
         */
        data class ShowDeleteCampaignConfirmationDialog(val campaignId: String, val name: String) : Effect()
        /**
         * Emitted only when deleteResult sees success, just before the success message.
         */
        object CampaignDeleted : Effect()
        /**
         * Emitted only when the loaded details have a permalinkUrl. Otherwise the share item shows
         * shareUnavailable.
         */
        data class Share(val permalinkUrl: String) : Effect()
        data class OpenWebUrl(val url: String) : Effect()
        /**
         * Every emit of this effect in this class passes show = true.
         */
        data class ShowTooltipInfo(val tooltip: EngagementMetric, val show: Boolean) : Effect()
    }

    // ////////////////////////////////////////////
    // Mutations
    // ////////////////////////////////////////////
    sealed class Mutation {
        /**
         * Most other mutations also set isBusy to false. UpdateCampaignErrorBannerStatus is the
         * one that leaves it as it is.
         */
        data class SetBusy(val busy: Boolean) : Mutation()
        /**
         * Produced after a successful rename, so the name changes without fetching the campaign
         * again.
         */
        data class UpdateCampaignName(val newCampaignName: String) : Mutation()
        /**
         * Replaces only emailActivityDetails. updateMutation converts the first load's
         * UpdateCampaignDetails into this, so on entry the fetched name, status, ids and
         * adjustedTs are not applied.
         */
        data class UpdateEmailActivityDetails(val emailActivityDetails: EmailActivityDetails) : Mutation()
        /**
         * A null value clears any earlier performance data.
         */
        data class UpdateCampaignPerformanceData(val campaignPerformanceData: ObriLixPerformance?) : Mutation()
        data class UpdateCampaignErrorBannerStatus(val dismissed: Boolean) : Mutation()
        /**
         * Replaces the campaign identity together with its details. After a copy, the campaignId
         * here can differ from the current one, which moves the screen to the new campaign.
         */
        data class UpdateCampaignDetails(
            val emailActivityDetails: EmailActivityDetails,
            val name: String,
            val status: CampaignStatus,
            val campaignId: String,
            val primaryActivityId: String?,
            val adjustedTs: Date
        ) : Mutation()
    }

    /**
     * Campaign state data class.
     *
     * @property activityItems         List of campaign channels to show.
     * @property campaignId            Campaign Id
     * @property emailActivityDetails  Email Activity details
     * @property isBusy                When true show loading indicator
     * @property type                  Campaign type.
     * @property thumbnailUrl          Thumbnail url of the campaign.
     * @property hasDeletePrivilege    Whether user can delete this campaign or not
     * @property hasSendPrivilege      Whether user can send this campaign or not
     * @property isSendNowAllowed      Whether to send now is allowed or not
     * @property campaignErrorBannerDismissed Status of campaign error banner
     */

    data class CampaignDetailsState(
        val campaignId: String,
        val primaryActivityId: String? = null,
        val name: String,
        val type: CampaignType,
        val status: CampaignStatus,
        val adjustedTs: Date,
        val emailActivityDetails: EmailActivityDetails? = null,
        val isBusy: Boolean = false,
        val thumbnailUrl: String? = null,
        val hasDeletePrivilege: Boolean,
        val hasSendPrivilege: Boolean,
        val hasViewMetricsPrivilege: Boolean,
        val isSendNowAllowed: Boolean,
        val isScheduleForLaterAllowed: Boolean,
        val hasReportingDrillDownAccess: Boolean,
        val hasRSNOScheduleAccess: Boolean,
        val campaignPerformanceData: ObriLixPerformance? = null,
        val campaignErrorBannerDismissed: Boolean = false,
        val canShow3GEBanner: Boolean = false,
        val mppOpensDiffEnabled: Boolean = false
    ) {
        /**
         * Builds a state from fetched CampaignDetails and privilege flags. Details and performance
         * start as null, isBusy as false and the banner as not dismissed, so the derived lists
         * start nearly empty until a refresh lands.
         */
        constructor(
            campaignDetails: CampaignDetails,
            hasDeletePrivilege: Boolean,
            hasSendPrivilege: Boolean,
            hasViewMetricsPrivilege: Boolean,
            isSendNowAllowed: Boolean,
            isScheduleForLaterAllowed: Boolean,
            hasReportingDrillDownAccess: Boolean,
            hasRSNOScheduleAccess: Boolean,
            canShow3GEBanner: Boolean,
            mppOpensDiffEnabled: Boolean,
        ) : this(
            campaignId = campaignDetails.campaignId,
            primaryActivityId = campaignDetails.primaryActivityId,
            name = campaignDetails.name,
            type = campaignDetails.type,
            status = campaignDetails.status,
            adjustedTs = campaignDetails.adjustedTs,
            hasDeletePrivilege = hasDeletePrivilege,
            hasSendPrivilege = hasSendPrivilege,
            hasViewMetricsPrivilege = hasViewMetricsPrivilege,
            isSendNowAllowed = isSendNowAllowed,
            isScheduleForLaterAllowed = isScheduleForLaterAllowed,
            hasReportingDrillDownAccess = hasReportingDrillDownAccess,
            hasRSNOScheduleAccess = hasRSNOScheduleAccess,
            canShow3GEBanner = canShow3GEBanner,
            mppOpensDiffEnabled = mppOpensDiffEnabled
        )

        /**
         * Body properties like this one are computed once per instance. They stay consistent
         * because every reduceState step builds a new instance through copy(). The value is false
         * while details are unloaded.
         */
        val isLegacyCampaign: Boolean = emailActivityDetails?.isLegacy ?: false

        // Compute view-specific properties in usable form for the presentation layer
        val activityItems = listOf(
            CampaignChannel(
                "email",
                ResourceIdTable.emailChannel,
                when (emailActivityDetails?.isEditable) {
                    // The icon is null while details are unloaded, so the email channel shows no
                    // editable status yet.
                    true -> Icons.statusPositive
                    false -> Icons.statusNegative
                    null -> null
                }
            )
        )

        /**
         * The EditorCampaign handed to the schedule, send-now, resend and email-settings effects.
         * Missing details default the status to DRAFT and the scheduled and sent dates to Date(),
         * which is when this state instance was created. Several other date fields are also Date()
         * at creation.
         */
        val campaignDetails = EditorCampaign(
            campaignId, name, CampaignType.fromCode(type.code),
            emailActivityDetails?.status ?: CampaignStatus.DRAFT,
            Date(), Date(), primaryActivityId, true, Date(),
            emailActivityDetails?.stats?.statCounts,
            emailActivityDetails?.scheduledDate ?: Date(),
            emailActivityDetails?.sentDate ?: Date()
        )

        /**
         * Send test is always included. Schedule and send now also need hasSendPrivilege plus
         * their own flag. With send privilege, schedule allowed and send now not allowed, the list
         * is [schedule, sendTest].
         */
        val menuOptions = buildList {
            if (hasSendPrivilege && isScheduleForLaterAllowed) {
                add(MenuOption(MenuItemIds.scheduleOption, ResourceIdTable.scheduleLabel, Icons.schedule, true, true))
            }
            if (hasSendPrivilege && isSendNowAllowed) {
                add(MenuOption(MenuItemIds.sendNow, ResourceIdTable.sendNowLabel, Icons.sendNow, true, true))
            }
            add(MenuOption(MenuItemIds.sendTest, ResourceIdTable.sendTestLabel, Icons.sendTest, true, true))
        }

        // True when the sent campaign has performance data for both the primary email and its resend
        private val hasResendPerformance: Boolean
            get() = isSent && campaignPerformanceData != null &&
                campaignPerformanceData.findPrimaryEmail() != null &&
                campaignPerformanceData.findResend() != null

        /**
         * Picks the first status whose matching date is present: sent and error use sentDate,
         * scheduled uses scheduledDate, sending uses sendingDate, and drafts use adjustedTs. A
         * scheduled campaign with no scheduledDate falls through every branch and gets null. Keep
         * the branches in step with statusDateLabel.
         */
        val statusDate: Date?
            get() {
                if (status.isSent() && emailActivityDetails?.sentDate != null) {
                    return emailActivityDetails.sentDate
                }
                if (status.isScheduled() && emailActivityDetails?.scheduledDate != null) {
                    return emailActivityDetails.scheduledDate
                }
                if (status.isSending() && emailActivityDetails?.sendingDate != null) {
                    return emailActivityDetails.sendingDate
                }
                if (status.isError() && emailActivityDetails?.sentDate != null) {
                    return emailActivityDetails.sentDate
                }
                if (status.isDraftOrInitializing()) {
                    return adjustedTs
                }
                return null
            }

        /**
         * Mirrors statusDate branch for branch, so a label is returned exactly when a date is.
         * Draft and initializing campaigns are labelled as last edited.
         */
        val statusDateLabel: Int?
            get() {
                if (status.isSent() && emailActivityDetails?.sentDate != null) {
                    return ResourceIdTable.sentDateLabel
                }
                if (status.isScheduled() && emailActivityDetails?.scheduledDate != null) {
                    return ResourceIdTable.scheduledDateLabel
                }
                if (status.isSending() && emailActivityDetails?.sendingDate != null) {
                    return ResourceIdTable.sendingDateLabel
                }
                if (status.isError() && emailActivityDetails?.sentDate != null) {
                    return ResourceIdTable.sentDateLabel
                }
                if (status.isDraftOrInitializing()) {
                    return ResourceIdTable.lastEditedDateLabel
                }
                return null
            }

        /**
         * Chosen by status in this order: draft or initializing, scheduled, sent, sending, error.
         * A status matching none of them gives an empty list. List order is menu order. Preview is
         * left out whenever primaryMenuItem already is preview, so the same action is not offered
         * twice.
         */
        val overflowMenuItems: List<MenuItem2>
            get() {
                // Editable non-legacy draft with every privilege and flag set: copy,
                // emailSettings, preview, schedule, sendNow, rename, sendTest, delete. Preview is
                // present because primaryMenuItem is edit.
                if (status.isDraftOrInitializing()) {
                    val list = ArrayList<MenuItem2>()
                    // Legacy drafts show the delete item alone, and all the later draft items are
                    // skipped.
                    if (isLegacyCampaign) {
                        list.add(deleteMenuItem())
                        return list
                    }
                    if (emailActivityDetails?.isEditable == true) {
                        list.add(copyMenuItem())
                        list.add(emailSettingsMenuItem())
                    }
                    // Compared with !=, so MenuItem2's equals decides whether the primary item is
                    // preview.
                    if (primaryMenuItem != previewMenuItem()) {
                        list.add(previewMenuItem())
                    }
                    if (hasSendPrivilege && isScheduleForLaterAllowed) {
                        list.add(scheduleMenuItem())
                    }
                    if (hasSendPrivilege && isSendNowAllowed) {
                        list.add(sendNowMenuItem())
                    }
                    list.add(renameMenuItem())
                    list.add(sendTestMenuItem())
                    if (hasDeletePrivilege) {
                        list.add(deleteMenuItem())
                    }
                    return list
                }
                // Scheduled campaigns have no send, schedule or email-settings items. The
                // unschedule action is reached through primaryMenuItem when the user has send
                // privilege.
                if (status.isScheduled()) {
                    val list = ArrayList<MenuItem2>()
                    if (emailActivityDetails?.isEditable == true) {
                        list.add(copyMenuItem())
                    }
                    if (primaryMenuItem != previewMenuItem()) {
                        list.add(previewMenuItem())
                    }
                    list.add(renameMenuItem())
                    // Add and remove exclude each other by whether resendToNonOpeners exists.
                    // Adding also needs canAddResend, send privilege and hasRSNOScheduleAccess;
                    // removing needs canRemoveResend and send privilege.
                    if (emailActivityDetails?.resendToNonOpeners == null &&
                        emailActivityDetails?.canAddResend == true && hasSendPrivilege && hasRSNOScheduleAccess
                    ) {
                        list.add(addResendMenuItem())
                    }
                    if (emailActivityDetails?.resendToNonOpeners != null &&
                        emailActivityDetails.canRemoveResend && hasSendPrivilege
                    ) {
                        list.add(removeResendMenuItem())
                    }
                    if (hasDeletePrivilege) {
                        list.add(deleteMenuItem())
                    }
                    return list
                }
                if (status.isSent()) {
                    val list = ArrayList<MenuItem2>()
                    // Legacy sent campaigns offer only share and, with privilege, delete. Preview,
                    // rename and resend options are not offered.
                    if (isLegacyCampaign) {
                        list.add(shareMenuItem())
                        if (hasDeletePrivilege) {
                            list.add(deleteMenuItem())
                        }
                    } else {
                        if (primaryMenuItem != previewMenuItem()) {
                            list.add(previewMenuItem())
                        }
                        list.add(renameMenuItem())
                        // Uses the same add and remove resend conditions as the scheduled branch.
                        if (emailActivityDetails?.resendToNonOpeners == null &&
                            emailActivityDetails?.canAddResend == true && hasSendPrivilege && hasRSNOScheduleAccess
                        ) {
                            list.add(addResendMenuItem())
                        }
                        if (emailActivityDetails?.resendToNonOpeners != null &&
                            emailActivityDetails.canRemoveResend && hasSendPrivilege
                        ) {
                            list.add(removeResendMenuItem())
                        }
                        // A plain resend needs canResend from the details plus send privilege.
                        if (emailActivityDetails?.canResend == true && hasSendPrivilege) {
                            list.add(resendMenuItem())
                        }
                        list.add(shareMenuItem())
                        if (hasDeletePrivilege) {
                            list.add(deleteMenuItem())
                        }
                    }
                    return list
                }
                // A sending campaign's primary item is copy when editable, otherwise preview. So
                // an editable one gets [preview] here and a non-editable one gets an empty list.
                if (status.isSending()) {
                    if (primaryMenuItem != previewMenuItem()) {
                        return listOf(previewMenuItem())
                    }
                    return emptyList()
                }
                if (status.isError()) {
                    // Preview is added first without comparing it to primaryMenuItem. For an error
                    // status that item is copy or null, never preview.
                    val list = mutableListOf(previewMenuItem())
                    if (emailActivityDetails?.canResend == true && hasSendPrivilege) {
                        list.add(resendMenuItem())
                    }
                    if (hasDeletePrivilege) {
                        list.add(deleteMenuItem())
                    }
                    return list
                }
                return emptyList()
            }

        /**
         * Non-empty only when details are loaded and details.status, not state.status, is sent.
         * The list holds 10 snapshots, or 12 when mppOpensDiffEnabled adds confirmed and proxy
         * opens after opens. Rate-only desktop and mobile entries come last.
         */
        val metrics: List<CampaignSnapshot>
            get() {
                val details = emailActivityDetails
                if (details != null) {
                    // After the list is built, every snapshot is copied with isClickable = false
                    // when hasReportingDrillDownAccess is false. That disables drill-down for all
                    // rows at once.
                    val list = if (details.status.isSent()) {
                        buildList {
                            val sends = CampaignSnapshot(
                                ReportMetric.SENDS, ResourceIdTable.metricSends, count = details.sendCount
                            )
                            // The opens row becomes all opens when the flag is on, and is then
                            // split into confirmed and proxy rows.
                            val opensType = if (mppOpensDiffEnabled) ReportMetric.ALL_OPENS else ReportMetric.OPENS
                            val opensLabel =
                                if (mppOpensDiffEnabled) ResourceIdTable.metricAllOpens else ResourceIdTable.metricOpens
                            addAll(
                                listOf(
                                    sends,
                                    CampaignSnapshot(
                                        opensType, opensLabel, count = details.openCount, rate = details.openRate
                                    )
                                )
                            )
                            if (mppOpensDiffEnabled) {
                                add(
                                    CampaignSnapshot(
                                        ReportMetric.CONFIRMED_OPENS, ResourceIdTable.metricConfirmedOpens,
                                        count = details.confirmedOpenCount, rate = details.confirmedOpenRate
                                    )
                                )
                                add(
                                    CampaignSnapshot(
                                        ReportMetric.PROXY_OPENS, ResourceIdTable.metricProxyOpens,
                                        count = details.proxyOpenCount, rate = details.proxyOpenRate
                                    )
                                )
                            }
                            // Successful delivery and spam come from the primary email in
                            // campaignPerformanceData, not from the details. They show 0 when
                            // performance is unloaded or has no primary email, and they are never
                            // clickable.
                            addAll(
                                listOf(
                                    CampaignSnapshot(
                                        ReportMetric.CLICKS, ResourceIdTable.metricClicks,
                                        count = details.clickCount, rate = details.clickRate
                                    ),
                                    CampaignSnapshot(
                                        ReportMetric.DID_NOT_OPEN, ResourceIdTable.metricDidNotOpen,
                                        count = details.didNotOpenCount, rate = details.didNotOpenRate
                                    ),
                                    CampaignSnapshot(
                                        ReportMetric.BOUNCES, ResourceIdTable.metricBounces,
                                        count = details.bounceCount, rate = details.bounceRate
                                    ),
                                    CampaignSnapshot(
                                        ReportMetric.UNSUBSCRIBES, ResourceIdTable.metricUnsubscribes,
                                        count = details.unsubscribeCount, rate = details.unsubscribeRate
                                    ),
                                    CampaignSnapshot(
                                        ReportMetric.SUCCESSFUL_DELIVERY, ResourceIdTable.metricSuccessfulDelivery,
                                        count = campaignPerformanceData?.findPrimaryEmail()?.getSuccessfulDeliveryCount() ?: 0L,
                                        isClickable = false
                                    ),
                                    CampaignSnapshot(
                                        ReportMetric.SPAM, ResourceIdTable.metricSpam,
                                        count = campaignPerformanceData?.findPrimaryEmail()?.getAbuseCount() ?: 0L,
                                        isClickable = false
                                    ),
                                    CampaignSnapshot(
                                        ReportMetric.DESKTOP_OPEN_RATE, ResourceIdTable.metricDesktopOpenRate,
                                        rate = details.desktopOpenRate, showRateOnly = true
                                    ),
                                    CampaignSnapshot(
                                        ReportMetric.MOBILE_OPEN_RATE, ResourceIdTable.metricMobileOpenRate,
                                        rate = details.mobileOpenRate, showRateOnly = true
                                    )
                                )
                            )
                        }.map { if (!hasReportingDrillDownAccess) it.copy(isClickable = false) else it }
                    } else {
                        emptyList()
                    }
                    return list
                }
                return emptyList()
            }

        /**
         * Reads the loaded details' status, so it is false until emailActivityDetails arrives,
         * whatever state.status says.
         */
        val isSent: Boolean
            get() = emailActivityDetails?.status?.isSent() ?: false

        /**
         * Empty unless the sent campaign has performance for both the primary email and its
         * resend. Each row totals the two counts; for example, 1000 primary sends and 400 resend
         * sends give 1400. Only the three opens rows get a combined rate, from the total* helpers.
         * Ordering and the 10 or 12 row count match metrics.
         */
        val combinedMetrics: List<CombinedMetric>
            get() {
                if (!hasResendPerformance) {
                    return emptyList()
                }
                return buildList {
                    // These non-null assertions are covered by the hasResendPerformance check just
                    // above.
                    val primary = campaignPerformanceData!!.findPrimaryEmail()!!
                    val resend = campaignPerformanceData.findResend()!!
                    val primaryLabel = ResourceIdTable.primaryEmail
                    val resendLabel = ResourceIdTable.resendEmail
                    add(
                        CombinedMetric(
                            ResourceIdTable.combinedSends,
                            primary.getSendCount() + resend.getSendCount(),
                            primaryMetric = CampaignSnapshot(
                                ReportMetric.SENDS, primaryLabel, count = primary.getSendCount()
                            ),
                            resendMetric = CampaignSnapshot(
                                ReportMetric.SENDS, resendLabel, count = resend.getSendCount(), isResend = true
                            )
                        )
                    )
                    // Both the primary and resend opens snapshots use the same type as the metrics
                    // list, so drill-down treats them alike.
                    val opensType = if (mppOpensDiffEnabled) ReportMetric.ALL_OPENS else ReportMetric.OPENS
                    add(
                        CombinedMetric(
                            ResourceIdTable.combinedOpens,
                            primary.getOpenCount() + resend.getOpenCount(),
                            campaignPerformanceData.totalOpenRate(),
                            primaryMetric = CampaignSnapshot(
                                opensType, primaryLabel, count = primary.getOpenCount(), rate = primary.getOpenRate()
                            ),
                            resendMetric = CampaignSnapshot(
                                opensType, resendLabel, count = resend.getOpenCount(), rate = resend.getOpenRate(),
                                isResend = true
                            )
                        )
                    )
                    // Confirmed and proxy rows exist only when the mpp flag is on, matching the
                    // single-email metrics.
                    if (mppOpensDiffEnabled) {
                        add(
                            CombinedMetric(
                                ResourceIdTable.combinedConfirmedOpens,
                                primary.getConfirmedOpenCount() + resend.getConfirmedOpenCount(),
                                campaignPerformanceData.totalConfirmedOpenRate(),
                                primaryMetric = CampaignSnapshot(
                                    ReportMetric.CONFIRMED_OPENS, primaryLabel,
                                    count = primary.getConfirmedOpenCount(), rate = primary.getConfirmedOpenRate()
                                ),
                                resendMetric = CampaignSnapshot(
                                    ReportMetric.CONFIRMED_OPENS, resendLabel,
                                    count = resend.getConfirmedOpenCount(), rate = resend.getConfirmedOpenRate(),
                                    isResend = true
                                )
                            )
                        )
                        add(
                            CombinedMetric(
                                ResourceIdTable.combinedProxyOpens,
                                primary.getProxyOpenCount() + resend.getProxyOpenCount(),
                                campaignPerformanceData.totalProxyOpenRate(),
                                primaryMetric = CampaignSnapshot(
                                    ReportMetric.PROXY_OPENS, primaryLabel,
                                    count = primary.getProxyOpenCount(), rate = primary.getProxyOpenRate()
                                ),
                                resendMetric = CampaignSnapshot(
                                    ReportMetric.PROXY_OPENS, resendLabel,
                                    count = resend.getProxyOpenCount(), rate = resend.getProxyOpenRate(),
                                    isResend = true
                                )
                            )
                        )
                    }
                    add(
                        CombinedMetric(
                            ResourceIdTable.combinedClicks,
                            primary.getClickCount() + resend.getClickCount(),
                            primaryMetric = CampaignSnapshot(
                                ReportMetric.CLICKS, primaryLabel,
                                count = primary.getClickCount(), rate = primary.getClickRate()
                            ),
                            resendMetric = CampaignSnapshot(
                                ReportMetric.CLICKS, resendLabel,
                                count = resend.getClickCount(), rate = resend.getClickRate(), isResend = true
                            )
                        )
                    )
                    add(
                        CombinedMetric(
                            ResourceIdTable.combinedDidNotOpen,
                            primary.getNotOpenedCount() + resend.getNotOpenedCount(),
                            primaryMetric = CampaignSnapshot(
                                ReportMetric.DID_NOT_OPEN, primaryLabel,
                                count = primary.getNotOpenedCount(), rate = primary.getDidNotOpenRate()
                            ),
                            resendMetric = CampaignSnapshot(
                                ReportMetric.DID_NOT_OPEN, resendLabel,
                                count = resend.getNotOpenedCount(), rate = resend.getDidNotOpenRate(),
                                isResend = true
                            )
                        )
                    )
                    add(
                        CombinedMetric(
                            ResourceIdTable.combinedBounces,
                            primary.getBounceCount() + resend.getBounceCount(),
                            primaryMetric = CampaignSnapshot(
                                ReportMetric.BOUNCES, primaryLabel,
                                count = primary.getBounceCount(), rate = primary.getBounceRate()
                            ),
                            resendMetric = CampaignSnapshot(
                                ReportMetric.BOUNCES, resendLabel,
                                count = resend.getBounceCount(), rate = resend.getBounceRate(), isResend = true
                            )
                        )
                    )
                    add(
                        CombinedMetric(
                            ResourceIdTable.combinedUnsubscribes,
                            primary.getOptOutCount() + resend.getOptOutCount(),
                            primaryMetric = CampaignSnapshot(
                                ReportMetric.UNSUBSCRIBES, primaryLabel,
                                count = primary.getOptOutCount(), rate = primary.getUnsubscribeRate()
                            ),
                            resendMetric = CampaignSnapshot(
                                ReportMetric.UNSUBSCRIBES, resendLabel,
                                count = resend.getOptOutCount(), rate = resend.getUnsubscribeRate(),
                                isResend = true
                            )
                        )
                    )
                    // Delivery and spam rows are never clickable, whatever the drill-down access.
                    add(
                        CombinedMetric(
                            ResourceIdTable.combinedSuccessfulDelivery,
                            primary.getSuccessfulDeliveryCount() + resend.getSuccessfulDeliveryCount(),
                            primaryMetric = CampaignSnapshot(
                                ReportMetric.SUCCESSFUL_DELIVERY, primaryLabel,
                                count = primary.getSuccessfulDeliveryCount(), isClickable = false
                            ),
                            resendMetric = CampaignSnapshot(
                                ReportMetric.SUCCESSFUL_DELIVERY, resendLabel,
                                count = resend.getSuccessfulDeliveryCount(), isClickable = false, isResend = true
                            )
                        )
                    )
                    add(
                        CombinedMetric(
                            ResourceIdTable.combinedSpam,
                            primary.getAbuseCount() + resend.getAbuseCount(),
                            primaryMetric = CampaignSnapshot(
                                ReportMetric.SPAM, primaryLabel,
                                count = primary.getAbuseCount(), isClickable = false
                            ),
                            resendMetric = CampaignSnapshot(
                                ReportMetric.SPAM, resendLabel,
                                count = resend.getAbuseCount(), isClickable = false, isResend = true
                            )
                        )
                    )
                    // Rate-only rows have no primary or resend snapshot. The drill-down map below
                    // copies them unchanged, because its ?.copy calls see null.
                    add(
                        CombinedMetric(
                            ResourceIdTable.metricDesktopOpenRate,
                            rate = campaignPerformanceData.desktopOpenRate(),
                            isRateOnly = true
                        )
                    )
                    add(
                        CombinedMetric(
                            ResourceIdTable.metricMobileOpenRate,
                            rate = campaignPerformanceData.mobileOpenRate(),
                            isRateOnly = true
                        )
                    )
                }.map {
                    // Without drill-down access, both per-email snapshots are marked
                    // non-clickable, while the combined row keeps its other fields.
                    if (!hasReportingDrillDownAccess) {
                        it.copy(
                            primaryMetric = it.primaryMetric?.copy(isClickable = false),
                            resendMetric = it.resendMetric?.copy(isClickable = false)
                        )
                    } else {
                        it
                    }
                }
            }

        /**
         * Prefers the performance total, which covers a resend when there is one, then the
         * details' rate, then 0.0 when nothing is loaded.
         */
        val clickRate: Double
            get() {
                campaignPerformanceData?.let { return it.totalClickRate() }
                emailActivityDetails?.let { return it.clickRate }
                return 0.0
            }

        /**
         * Uses the same order of sources as clickRate: performance total, then details, then 0.0.
         */
        val openRate: Double
            get() {
                campaignPerformanceData?.let { return it.totalOpenRate() }
                emailActivityDetails?.let { return it.openRate }
                return 0.0
            }

        /**
         * Uses the same order of sources; 0 when neither performance nor details is loaded.
         */
        val sendCount: Long
            get() {
                campaignPerformanceData?.let { return it.totalSendCount() }
                emailActivityDetails?.let { return it.sendCount }
                return 0L
            }

        /**
         * Null until details are loaded. The checks run in order against state.status: draft gives
         * edit if editable, else preview if previewable; sent gives copy if editable, else
         * preview; scheduled gives unschedule only with send privilege; sending gives copy or
         * preview; error gives copy only when editable. Anything else gives null.
         */
        val primaryMenuItem: MenuItem2?
            get() {
                val details = emailActivityDetails
                if (details != null) {
                    if (status.isDraftOrInitializing() && details.isEditable) {
                        return editMenuItem()
                    }
                    if (status.isDraftOrInitializing() && details.isPreviewable) {
                        return previewMenuItem()
                    }
                    if (status.isSent() && details.isEditable) {
                        return copyMenuItem()
                    }
                    if (status.isSent()) {
                        return previewMenuItem()
                    }
                    if (status.isScheduled()) {
                        return if (hasSendPrivilege) unscheduleMenuItem() else null
                    }
                    if (status.isSending() && details.isEditable) {
                        return copyMenuItem()
                    }
                    if (status.isSending()) {
                        return previewMenuItem()
                    }
                    if (status.isError() && details.isEditable) {
                        return copyMenuItem()
                    }
                }
                return null
            }

        /**
         * Shown only for an error status that the user has not dismissed.
         */
        val showErrorBanner: Boolean
            get() = status.isError() && !campaignErrorBannerDismissed
    }

    // ////////////////////////////////////////////
    // State manipulations
    // ////////////////////////////////////////////
    override fun reduceState(state: CampaignDetailsState, mutation: Mutation): CampaignDetailsState {
        // Every branch returns a copy, so the derived body properties are recomputed for each new
        // state.
        return when (mutation) {
            is Mutation.SetBusy -> {
                // The only mutation that can set isBusy to true.
                state.copy(isBusy = mutation.busy)
            }
            is Mutation.UpdateCampaignName -> {
                // Clears busy because this is the last mutation of a successful rename.
                state.copy(name = mutation.newCampaignName, isBusy = false)
            }
            is Mutation.UpdateEmailActivityDetails -> {
                // Also the shape the first-entry load ends in, after updateMutation converts it.
                state.copy(emailActivityDetails = mutation.emailActivityDetails, isBusy = false)
            }
            is Mutation.UpdateCampaignPerformanceData -> {
                // Clears busy, but more mutations can follow in the same refresh chain.
                state.copy(campaignPerformanceData = mutation.campaignPerformanceData, isBusy = false)
            }
            is Mutation.UpdateCampaignErrorBannerStatus -> {
                // Leaves isBusy untouched, since dismissing the banner runs no request.
                state.copy(campaignErrorBannerDismissed = mutation.dismissed)
            }
            is Mutation.UpdateCampaignDetails -> {
                // Keeps campaignPerformanceData and the banner flag from the earlier state.
                // Performance data is replaced only by its own mutation.
                state.copy(
                    name = mutation.name,
                    status = mutation.status,
                    campaignId = mutation.campaignId,
                    primaryActivityId = mutation.primaryActivityId,
                    adjustedTs = mutation.adjustedTs,
                    emailActivityDetails = mutation.emailActivityDetails,
                    isBusy = false
                )
            }
        }
    }

    // ////////////////////////////////////////////
    // Action logic
    // ////////////////////////////////////////////
    override fun handleAction(action: Action): Observable<Mutation> = when (action) {
        is Action.EnterScreen ->
            state.primaryActivityId?.let { refreshOnEnter(state.campaignId, action.extras) } ?: Observable.empty()
        is Action.MenuItemClicked -> handleMenuItem(action.menuItem)
        is Action.DeleteCampaign -> deleteFlow()
        is Action.CopyCampaign -> copyFlow(action.newCampaignName)
        is Action.MetricItemClicked -> {
            // A null report type means the snapshot has no drill-down, and the tap is ignored.
            val activityType = ReportMapper.toReportType(action.metric)
            if (activityType != null) {
                // isResend selects the resend's report for snapshots built from combinedMetrics.
                val engagementInfo = ReportMapper.buildReport(state, activityType, action.metric.isResend)
                if (engagementInfo != null) {
                    emitEffects(Effect.ShowMetricEngagementScreen(engagementInfo))
                }
            }
            // Metric taps emit at most one effect and never change state.
            Observable.empty()
        }
        is Action.CancelResendToNonOpeners -> buildCancelResendFlow()
        is Action.RefreshCampaign -> refreshCampaign(state.campaignId)
        is Action.AcknowledgeSendTest -> {
            // Returns no mutation, so busy state and data stay the same.
            emitEffects(Effect.ShowSuccessMessage(ResourceIdTable.testEmailSent))
            Observable.empty()
        }
        is Action.RenameCampaign -> renameFlow(action.newCampaignName)
        is Action.TooltipTapped -> {
            // Locale.ROOT keeps the lowercased name the same on every device locale. For example,
            // a constant named OPEN_RATE would be sent as "open_rate".
            val tipType = action.tooltip.name.lowercase(Locale.ROOT)
            // Tracked before the tooltip effect is emitted, on each tap.
            analytics.trackEventWithProperties("U:Tip Info Button", mapOf("tipType" to tipType))
            emitEffects(Effect.ShowTooltipInfo(action.tooltip, true))
            Observable.empty()
        }
        is Action.OpenKnowledgeBaseArticle -> {
            // Opens whatever string remoteParameters holds for that key. A null result skips the
            // effect.
            remoteParameters.getString(action.article.url)?.let {
                emitEffects(Effect.OpenWebUrl(it))
            }
            Observable.empty()
        }
        is Action.DismissErrorBanner -> Observable.just(Mutation.UpdateCampaignErrorBannerStatus(true))
    }

    /**
     * A non-empty campaignId is required. Each event is cast to ChangeEvent, and if its ids
     * contain the current campaignId, a RefreshCampaign is pushed into actions. The subscription
     * lives until dispose clears disposables. state is read at filter time, so after a copy,
     * events for the new campaign id match.
     */
    init {
        // Refresh campaign if other views modify it
        getCampaignEventsUseCase()
            .filter { state.campaignId.isNotEmpty() && (it as ChangeEvent).ids.contains(state.campaignId) }
            .map { Action.RefreshCampaign }
            .subscribe(actions)
            .addTo(disposables)
    }

    // Cancel the resend to non-openers
    private fun buildCancelResendFlow(): Observable<Mutation> {
        // primaryActivityId is asserted non-null, so an unloaded activity id throws before any
        // request. SetBusy(true) is emitted first, and the request runs on backgroundScheduler.
        return cancelResendToNonOpeners.fetchPair(state.campaignId, state.primaryActivityId!!)
            .subscribeOn(backgroundScheduler)
            .let { it as Single<Any> }.flatMapObservable { cancelResendResult(it as Result<Boolean>) }
            .startWithItem(Mutation.SetBusy(true))
    }

    /**
     * On failure the error is logged, a message is chosen and busy is cleared. On success,
     * tracking and the success message come first, then a full refreshCampaign that loads the
     * campaign without its resend.
     */
    private fun cancelResendResult(result: Result<Boolean>): Observable<Mutation> {
        val ex = result.exceptionOrNull()
        if (ex != null) {
            AppLog.logErrorWithException(ex, "Failed to remove RSNO")
            // NoConnection gets the shared connection message; any other error gets the
            // remove-resend failure message.
            val messageId = when (ex) {
                is ApiError.NoConnection ->
                    ResourceIdTable.noConnectionError
                else -> ResourceIdTable.removeResendFailed
            }

            emitEffects(Effect.ShowFailureMessage(messageId))
            return just(Mutation.SetBusy(false))
        }
        analytics.trackEvent("E:Remove RESNO Success")
        emitEffects(Effect.ShowSuccessMessage(ResourceIdTable.resendRemoved))
        return refreshCampaign(state.campaignId)
    }

    private fun buildUnscheduleFlow(): Observable<Mutation> {
        // Needs primaryActivityId like the other mutating flows. Reached only from the unschedule
        // menu item, the one menu path that returns mutations.
        return unscheduleCampaign.queryPair(
            state.campaignId, state.primaryActivityId!!
        )
            .subscribeOn(backgroundScheduler)
            .let { it as Single<Any> }.flatMapObservable { unscheduleResult(it as Result<Boolean>) }
            .startWithItem(Mutation.SetBusy(true))
    }

    /**
     * Follows the same pattern as cancelResendResult: on failure, log, show a message and clear
     * busy; on success, track, show a message and refresh so the status and menus reflect the
     * unscheduled campaign.
     */
    private fun unscheduleResult(
        result: Result<Boolean>
    ): Observable<Mutation> {

        val ex = result.exceptionOrNull()
        if (ex != null) {
            AppLog.logErrorWithException(ex, "Failed to unschedule campaign")
            val messageId = when (ex) {
                is ApiError.NoConnection ->
                    ResourceIdTable.noConnectionError
                else -> ResourceIdTable.unscheduleFailed
            }

            emitEffects(Effect.ShowFailureMessage(messageId))
            return just(Mutation.SetBusy(false))
        }

        analytics.trackEvent("E:Unschedule Success")
        emitEffects(Effect.ShowSuccessMessage(ResourceIdTable.campaignUnscheduled))
        return refreshCampaign(state.campaignId)
    }

    /**
     * Checked locally before any call. An empty name and a name of 81 or more characters are
     * rejected with an alert and no mutation; exactly 80 is accepted. A name of only spaces
     * passes, because isEmpty is used.
     */
    private fun renameFlow(newName: String): Observable<Mutation> {
        if (newName.isEmpty()) {
            emitEffects(Effect.ShowRenameCampaignErrorAlert(ResourceIdTable.campaignNameEmpty))
            return empty()
        } else if (newName.length > 80) {
            emitEffects(Effect.ShowRenameCampaignErrorAlert(ResourceIdTable.campaignNameTooLong))
            return empty()
        }

        // Unlike copy and delete, rename needs only campaignId, not primaryActivityId.
        return renameCampaign.queryKeyPair(state.campaignId, newName)
            .subscribeOn(backgroundScheduler)
            .let { it as Single<Any> }.flatMapObservable { renameResult(it as Result<Boolean>, newName) }
            .startWithItem(Mutation.SetBusy(true))
    }

    /**
     * Does not log the error. NotFound gets its own message. On success the new name is applied
     * locally without another fetch.
     */
    private fun renameResult(result: Result<Boolean>, newName: String): Observable<Mutation> {

        val ex = result.exceptionOrNull()
        if (ex != null) {
            val messageId = when (ex) {
                is ApiError.NoConnection -> ResourceIdTable.noConnectionError
                is ApiError.NotFound -> ResourceIdTable.notFoundError
                else -> ResourceIdTable.renameFailed
            }
            emitEffects(Effect.ShowFailureMessage(messageId))
            return just(Mutation.SetBusy(false))
        } else {
            analytics.trackEvent("E:Rename Success")
            emitEffects(Effect.ShowSuccessMessage(ResourceIdTable.campaignRenamed))
            return just(Mutation.UpdateCampaignName(newName))
        }
    }

    /**
     * Uses the same name rules as rename. The copy request passes the campaign's status and
     * asserts primaryActivityId non-null.
     */
    private fun copyFlow(newName: String): Observable<Mutation> {
        if (newName.isEmpty()) {
            emitEffects(Effect.ShowCopyCampaignErrorAlert(ResourceIdTable.campaignNameEmpty))
            return empty()
        } else if (newName.length > 80) {
            emitEffects(Effect.ShowCopyCampaignErrorAlert(ResourceIdTable.campaignNameTooLong))
            return empty()
        }

        return migrateAndCopyObriLix.create(
            state.campaignId,
            state.status,
            state.primaryActivityId!!,
            newName
        )
            .subscribeOn(backgroundScheduler)
            .let { it as Single<Any> }.flatMapObservable { copyResult(it as Result<EmailActivityDetails>, newName) }
            .startWithItem(Mutation.SetBusy(true))
    }

    /**
     * The copy counts as successful only when the returned details have a campaignActivity. On
     * success, CopyCampaignSuccess is emitted, then the copy's campaign is refreshed. Its
     * UpdateCampaignDetails replaces campaignId, so this screen's state moves to the new campaign.
     */
    private fun copyResult(result: Result<EmailActivityDetails>, newCampaignName: String): Observable<Mutation> {

        val ex = result.exceptionOrNull()
        if (ex != null) {
            AppLog.logErrorWithException(ex, "Failed to copy campaign")
            val messageId = when (ex) {
                is ApiError.NoConnection -> ResourceIdTable.noConnectionError
                is ApiError.NotFound -> ResourceIdTable.notFoundError
                else -> ResourceIdTable.copyFailed
            }
            emitEffects(Effect.ShowFailureMessage(messageId))
            return just(Mutation.SetBusy(false))
        }

        // Safe to cast here because a Result without an exception holds its value.
        val emailActivityDetails = result.getOrNull() as EmailActivityDetails
        return if (emailActivityDetails.campaignActivity != null) {
            analytics.trackEvent("E:Copy Success")
            emitEffects(Effect.CopyCampaignSuccess(
                emailActivityDetails.campaignId,
                emailActivityDetails.status,
                emailActivityDetails.activityId,
                newCampaignName
            ))
            refreshCampaign(emailActivityDetails.campaignId)
        } else {
            emitEffects(Effect.ShowFailureMessage(ResourceIdTable.copyFailed))
            // A success result without campaignActivity is reported as a copy failure, and busy is
            // cleared.
            just(Mutation.SetBusy(false))
        }
    }

    /**
     * The user confirms first through ShowDeleteCampaignConfirmationDialog; this flow runs on the
     * DeleteCampaign action that follows. On success no refresh is started.
     */
    private fun deleteFlow(): Observable<Mutation> {
        // Requires primaryActivityId. The delete call is given the activity's status, or the
        // campaign's while details are not loaded.
        return deleteCampaign.query(
            state.campaignId,
            state.primaryActivityId!!,
            state.emailActivityDetails?.status ?: state.status
        )
            .subscribeOn(backgroundScheduler)
            .let { it as Single<Any> }.flatMapObservable { deleteResult(it as Result<Boolean>) }
            .startWithItem(Mutation.SetBusy(true))
    }

    /**
     * Both outcomes end with SetBusy(false). A no-connection error and a forbidden error get
     * messages specific to delete. On success, CampaignDeleted comes before the success message,
     * and the state is otherwise left unchanged.
     */
    private fun deleteResult(result: Result<Boolean>): Observable<Mutation> {
        val ex = result.exceptionOrNull()
        if (ex != null) {
            AppLog.logErrorWithException(ex, "Failed to delete campaign")
            val messageId = when (ex) {
                is ApiError.NoConnection -> ResourceIdTable.deleteNoConnectionError
                is ApiError.ForbiddenError -> ResourceIdTable.deleteForbidden
                else -> ResourceIdTable.deleteFailed
            }
            emitEffects(Effect.ShowFailureMessage(messageId))
        } else {
            analytics.trackEvent("E:Delete Success")
            emitEffects(Effect.CampaignDeleted)
            emitEffects(Effect.ShowSuccessMessage(ResourceIdTable.campaignDeleted))
        }
        return just(Mutation.SetBusy(false))
    }

    /**
     * Each known id tracks an analytics event (except email settings) and then emits an effect.
     * Unschedule is the only one that returns a non-empty Mutation stream. Unknown ids are logged
     * and ignored.
     */
    private fun handleMenuItem(menuItem: MenuItem2): Observable<Mutation> {
        when (menuItem.id) {
            MenuItemIds.preview -> {
                analytics.trackEvent("U:Preview Campaign")
                // Preview of a legacy draft is blocked after the event is tracked, so the tap is
                // counted but nothing opens.
                if (state.isLegacyCampaign && state.status.isDraftOrInitializing()) {
                    AppLog.warn("Draft preview is not available for legacy campaigns!")
                    return empty()
                }

                // Preview needs the primary activity id; without it the tap does nothing.
                return state.primaryActivityId?.let { previewCampaign(it) } ?: empty()
            }
            MenuItemIds.edit -> {
                analytics.trackEvent("U:Edit Campaign")
                // The editor opens only when primaryActivityId is known. The name passed is the
                // current state name.
                state.primaryActivityId?.let {
                    emitEffects(
                        Effect.Edit(
                            state.campaignId,
                            state.status,
                            it,
                            state.name
                        )
                    )
                }
                return empty()
            }
            MenuItemIds.share -> {
                analytics.trackEvent("U:Share Campaign")
                // The permalink exists only on loaded details. Without it the user sees
                // shareUnavailable instead of a share sheet.
                val permalinkUrl = state.emailActivityDetails?.permalinkUrl
                emitEffects(
                    permalinkUrl?.let { Effect.Share(it) }
                        ?: Effect.ShowFailureMessage(ResourceIdTable.shareUnavailable)
                )
                return empty()
            }
            MenuItemIds.rename -> {
                analytics.trackEvent("U:Rename Campaign")
                emitEffects(Effect.ShowRenameDialog(state.name))
                return empty()
            }
            MenuItemIds.schedule -> {
                analytics.trackEvent("U:Schedule Campaign")
                // Schedule, send now, add resend, resend and email settings all hand over the same
                // state.campaignDetails snapshot.
                emitEffects(Effect.Schedule(state.campaignDetails))
                return empty()
            }
            MenuItemIds.sendNow -> {
                analytics.trackEvent("U:Send Now")
                emitEffects(Effect.SendNow(state.campaignDetails))
                return empty()
            }
            MenuItemIds.sendTest -> {
                analytics.trackEvent("U:SendTest Campaign")
                // Only primaryActivityId is checked. The campaign's status is used while
                // emailActivityDetails is not loaded.
                if (state.primaryActivityId != null) {
                    emitEffects(
                        Effect.SendTest(
                            state.campaignId,
                            state.primaryActivityId!!,
                            state.emailActivityDetails?.status ?: state.status
                        )
                    )
                }
                return empty()
            }
            MenuItemIds.delete -> {
                // Only asks for confirmation; the delete itself waits for Action.DeleteCampaign.
                analytics.trackEvent("U:Delete Campaign")
                emitEffects(
                    Effect.ShowDeleteCampaignConfirmationDialog(
                        state.campaignId,
                        state.name
                    )
                )
                return empty()
            }
            MenuItemIds.copy -> {
                analytics.trackEvent("U:Copy Campaign")
                // Only asks for a name; the copy itself waits for Action.CopyCampaign.
                emitEffects(Effect.CopyCampaignRequest)
                return empty()
            }
            MenuItemIds.unschedule -> {
                analytics.trackEvent("U:Unschedule Campaign")
                // Runs the unschedule request directly, without a confirmation effect.
                return buildUnscheduleFlow()
            }
            MenuItemIds.addResend -> {
                analytics.trackEvent("U:Add RESNO")
                emitEffects(Effect.ResendToNonOpeners(state.campaignDetails))
                return empty()
            }
            MenuItemIds.removeResend -> {
                analytics.trackEvent("U:Remove RESNO")
                // Only asks for confirmation; the removal waits for
                // Action.CancelResendToNonOpeners.
                emitEffects(Effect.RemoveResendToNonOpenersRequest)
                return empty()
            }
            MenuItemIds.resend -> {
                analytics.trackEvent("U:Resend Campaign")
                emitEffects(Effect.Resend(state.campaignDetails))
                return empty()
            }
            MenuItemIds.emailSettings -> {
                // Unlike the other items, email settings tracks no analytics event.
                emitEffects(Effect.EmailSettings(state.campaignDetails))
                return empty()
            }
            else -> {
                // The id is logged in base 16; for example, an id of 255 is logged as "ff".
                AppLog.info("Unhandled menu item: ${menuItem.id.toString(16)}")
                return empty()
            }
        }
    }

    /**
     * Emits the preview effect and returns no mutation, so state does not change.
     */
    private fun previewCampaign(activityId: String): Observable<Mutation> {
        emitEffects(Effect.Preview(activityId))
        return empty()
    }

    /**
     * Each mutation from refreshCampaign passes through updateMutation. The extra leading
     * SetBusy(true) means entry emits SetBusy(true) twice before any data.
     */
    private fun refreshOnEnter(
        campaignId: String,
        extras: Any?
    ): Observable<Mutation> {
        return refreshCampaign(campaignId)
            .map { updateMutation(extras, it) }
            .startWith(just(Mutation.SetBusy(true)))
    }

    /**
     * Runs per mutation; only UpdateCampaignDetails is changed. The analytics properties read
     * state.type and state.status before this mutation is applied, so they are the values from the
     * initial state.
     */
    private fun updateMutation(extras: Any?, mutation: Mutation): Mutation {
        if (mutation is Mutation.UpdateCampaignDetails) {
            val details = mutation.emailActivityDetails
            analytics.trackEventWithProperties(
                "S:Campaign Details",
                mapOf(
                    "campaignId" to state.campaignId,
                    "category" to state.type.categoryOf().name,
                    "status" to state.status.name,
                    "isCPE" to (details.formatType == ContentType.CPE.value)
                )
            )

            // Auto open edit flow for the scenario where coming to details screen from the create campaign flow
            val referrer = if (extras is Bundle) extras.getString("referrer") else null
            if (referrer != null) {
                if (referrer == "create_campaign_flow") {
                    // Remove the referrer data
                    (extras as Bundle).remove("referrer")

                    // Open the editor
                    emitEffects(
                        Effect.Edit(
                            details.campaignId, details.status,
                            details.activityId,
                            state.name
                        )
                    )
                }
            }
            // Narrows the mutation to the details only, so the name, status and ids from this
            // first load are not applied.
            return Mutation.UpdateEmailActivityDetails(details)
        }
        return mutation
    }

    /**
     * Asserts the fetched campaign's primaryActivityId non-null. No subscribeOn is applied here,
     * so subscription follows the thread of the surrounding chain.
     */
    private fun refreshEmailActivityDetails(campaignDetails: CampaignDetails): Observable<Mutation> {
        return getEmailActivityDetails.create(
            campaignDetails.primaryActivityId!!,
            campaignDetails.campaignId,
            campaignDetails.status
        )
            .flatMapObservable { emailActivityDetailsResult(campaignDetails, it) }
    }

    /**
     * A failure reports a message and clears busy. On success, isExecuting overrides the fetched
     * status with EXECUTING; otherwise the campaign's status is kept.
     */
    private fun emailActivityDetailsResult(
        campaignDetails: CampaignDetails,
        result: Result<EmailActivityDetails>
    ): Observable<Mutation> {
        val ex = result.exceptionOrNull()
        if (ex != null) {
            AppLog.logErrorWithException(ex, "Failed to refresh camapign email activity details")
            val messageId = when (ex) {
                is ApiError.NoConnection -> ResourceIdTable.noConnectionError
                else -> ResourceIdTable.refreshFailed
            }
            emitEffects(Effect.ShowFailureMessage(messageId))
            return just(Mutation.SetBusy(false))
        }

        val details = result.getOrNull() as EmailActivityDetails
        return just(
            Mutation.UpdateCampaignDetails(
                details,
                campaignDetails.name,
                if (details.isExecuting) CampaignStatus.EXECUTING else campaignDetails.status,
                campaignDetails.campaignId,
                campaignDetails.primaryActivityId,
                campaignDetails.adjustedTs
            )
        )
    }

    /**
     * Each refresh begins with SetBusy(true). Every failure branch in the chain clears busy, while
     * success ends with a details mutation that also clears it.
     */
    private fun refreshCampaign(campaignId: String): Observable<Mutation> {
        return getCampaignDetails.fetchByName(campaignId)
            .subscribeOn(backgroundScheduler)
            .let { it as Single<Any> }.flatMapObservable { refreshCampaignDetails(campaignId, it as Result<CampaignDetails>) }
            .startWithItem(Mutation.SetBusy(true))
    }

    /**
     * Sent campaigns load performance first, and the details come later in that chain. Other
     * statuses go straight to the email activity details.
     */
    private fun refreshCampaignDetails(campaignId: String, result: Result<CampaignDetails>): Observable<Mutation> {
        val ex = result.exceptionOrNull()
        if (ex != null) {
            AppLog.logErrorWithException(ex, "Failed to refresh campaign details")
            val messageId = when (ex) {
                is ApiError.NoConnection -> ResourceIdTable.noConnectionError
                else -> ResourceIdTable.refreshFailed
            }
            emitEffects(Effect.ShowFailureMessage(messageId))
            return just(Mutation.SetBusy(false))
        }

        val campaignDetails = result.getOrNull() as CampaignDetails
        if (campaignDetails.status.isSent()) {
            return getObriLixPerformance.create(campaignId)
                .let { it as Single<Any> }.flatMapObservable { performanceResult(campaignDetails, it as Result<ObriLixPerformance>) }
        }
        return refreshEmailActivityDetails(campaignDetails)
    }

    /**
     * If loading performance fails, the chain stops there, so the email activity details are not
     * refreshed either.
     */
    private fun performanceResult(
        campaignDetails: CampaignDetails,
        result: Result<ObriLixPerformance>
    ): Observable<Mutation> {
        val ex = result.exceptionOrNull()
        if (ex != null) {
            AppLog.logErrorWithException(ex, "Failed to refresh camapign email activity details")
            val messageId = when (ex) {
                is ApiError.NoConnection -> ResourceIdTable.noConnectionError
                else -> ResourceIdTable.refreshFailed
            }
            emitEffects(Effect.ShowFailureMessage(messageId))
            return just(Mutation.SetBusy(false))
        }

        val performance = result.getOrNull() as ObriLixPerformance
        // Ids of every activity in the performance data, used only when a resend exists.
        val activityIds = performance.activities.map { it.activityId }
        if (performance.findResend() != null) {
            return getEmailActivityTrackingSummary.create(activityIds)
                .let { it as Single<Any> }.flatMapObservable { trackingSummaryResult(performance, campaignDetails, it as Result<List<CampaignActivityTrackingSummary>>) }
        }
        // merge subscribes to the synchronous just first, so the performance mutation is applied
        // before the details mutation.
        return Observable.merge(
            just<Mutation>(Mutation.UpdateCampaignPerformanceData(performance)),
            refreshEmailActivityDetails(campaignDetails)
        )
    }

    // Attaches the tracking summaries to the primary email and its resend
    private fun trackingSummaryResult(
        performance: ObriLixPerformance,
        campaignDetails: CampaignDetails,
        result: Result<List<CampaignActivityTrackingSummary>>
    ): Observable<Mutation> {
        // A failed summary fetch is not reported. getOrNull yields null, and both emails get a
        // null trackingSummary.
        val summaries = result.getOrNull()
        // Each summary is matched by campaignActivityId to the activity's id; with no match,
        // trackingSummary is null.
        val updatedPrimary = performance.findPrimaryEmail()?.copy(
            trackingSummary = summaries?.firstOrNull {
                it.campaignActivityId == performance.findPrimaryEmail()?.activityId
            }
        )
        val updatedResend = performance.findResend()?.copy(
            trackingSummary = summaries?.firstOrNull {
                it.campaignActivityId == performance.findResend()?.activityId
            }
        )
        // When both emails are found, the activities list is rebuilt as exactly [primary, resend],
        // dropping any other activities. Otherwise the performance is used unchanged.
        val updatedPerformance = if (updatedPrimary != null && updatedResend != null) {
            performance.copy(activities = listOf(updatedPrimary, updatedResend))
        } else {
            performance
        }
        // Emits the updated performance data before the email activity details, as in
        // performanceResult.
        return Observable.merge(
            just<Mutation>(Mutation.UpdateCampaignPerformanceData(updatedPerformance)),
            refreshEmailActivityDetails(campaignDetails)
        )
    }
}
