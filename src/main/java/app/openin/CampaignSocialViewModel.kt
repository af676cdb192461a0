/*
 * Runs the detail screen for one social-post campaign: it loads the post's details, tracks
 * analytics and turns user actions into state changes and one-off screen effects. Actions enter
 * through handleAction, which either sends effects at once through sendEffects or returns an
 * Observable of mutations. reduceState turns each mutation plus the current State into a new
 * State. Loading and deleting run a suspend call under runBlocking on backgroundScheduler, and
 * emit SetBusy(true) before the result's mutation. Most display values, such as dates, labels and
 * metrics, are computed from State's status and its optional socialPostDetails.
 */
package app.openin

import app.campaign.CampaignDetails
import app.campaign.CampaignSnapshot
import app.campaign.ReportMetric
import androidx.annotation.StringRes
import analytics.CompositeAnalytics
import social.Network
import campaign.content.SocialPostDetails
import app.social.mapping.SocialMappers
import app.social.ProfilePostActivity
import com.melvevex.toolkit.model.SocialNetwork
import app.api2.ApiError
import app.social3.GetSocialPostDetails
import app.social3.SocialPostUseCases
import kotlinx.coroutines.runBlocking
import campaign.CampaignStatus
import campaign.CampaignType
import app.viewmodel.BaseViewModel
import app.social.ui.R
import app.campaign.details.MenuItem2 as MenuItem
import app.campaign.CampaignChannel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import app.util2.AppLog
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.UnknownHostException
import java.util.Date

/**
 * The blocking network calls run on backgroundScheduler, which defaults to Schedulers.io();
 * passing another Scheduler changes which thread those calls block.
 */
class CampaignSocialViewModel(
    private val analytics: CompositeAnalytics,
    private val getSocialPostDetails: GetSocialPostDetails,
    private val socialPostUseCases: SocialPostUseCases,
    private val backgroundScheduler: Scheduler = Schedulers.io(),
    initialState: State
) : BaseViewModel<CampaignSocialViewModel.State, CampaignSocialViewModel.CampaignAction, CampaignSocialViewModel.CampaignMutation, CampaignSocialViewModel.CampaignEffect>(initialState) {

    /**
     * Each mutation describes one change to State, applied by reduceState.
     */
    @Suppress("SealedClassInsteadOfEnum")
    sealed class CampaignMutation {
        /**
         * Sets the loaded details and also clears isBusy, so a successful load needs no separate
         * SetBusy(false).
         */
        data class UpdateSocialPostDetails(val socialPostDetails: SocialPostDetails) : CampaignMutation()
        data class UpdateCampaignErrorBannerStatus(val dismissed: Boolean) : CampaignMutation()
        /**
         * Emitted as true before each load or delete, and as false by the result handlers on
         * failure or after a delete.
         */
        data class SetBusy(val busy: Boolean) : CampaignMutation()
    }

    /**
     * Inputs from the screen, each handled by a branch of handleAction.
     */
    @Suppress("SealedClassInsteadOfEnum")
    sealed class CampaignAction {
        /**
         * Sends a screen-view analytics event, then loads the details, as Refresh does.
         */
        data object EnterScreen : CampaignAction() {
            override fun toString(): String {
                return "EnterScreen"
            }
        }

        data object Refresh : CampaignAction() {
            override fun toString(): String {
                return "Refresh"
            }
        }

        data class MenuItemClicked(val menuItem: MenuItem) : CampaignAction()
        /**
         * No branch of handleAction matches this action, so it falls to the else branch and
         * produces no mutation.
         */
        data class Metric(val metric: CampaignSnapshot) : CampaignAction()

        data object DeleteCampaign : CampaignAction() {
            override fun toString(): String {
                return "DeleteCampaign"
            }
        }

        data object CampaignErrorBannerDismissed : CampaignAction() {
            override fun toString(): String {
                return "CampaignErrorBannerDismissed"
            }
        }

        data class OpenPostUrl(val postUrl: String, val socialNetwork: SocialNetwork) : CampaignAction() {
            override fun toString(): String {
                return "OpenPostUrl(postUrl=$postUrl, socialNetwork=$socialNetwork)"
            }
        }

        data object OnOpenInOptionTapped : CampaignAction() {
            override fun toString(): String {
                return "OnOpenInOptionTapped"
            }
        }
    }

    /**
     * One-off events sent through sendEffects instead of being kept in State, so they are not
     * replayed by later state changes.
     */
    @Suppress("SealedClassInsteadOfEnum")
    sealed class CampaignEffect {
        data class NavigateToCopiedCampaign(val campaignId: String, val socialNetwork: SocialNetwork?) : CampaignEffect()
        data class LaunchSocialPostEditor(val campaignId: String, val socialNetwork: SocialNetwork?) : CampaignEffect()
        data class Preview(val campaignId: String) : CampaignEffect()
        data class ShowDeleteCampaignConfirmationDialog(val campaignId: String, val name: String) : CampaignEffect()
        data class DeleteDraftCampaignSuccess(@StringRes val messageId: Int) : CampaignEffect()
        data class ShowFailureMessage(@StringRes val errorMessageId: Int) : CampaignEffect()
        data class OpenPostUrl(val postUrl: String, val socialNetwork: SocialNetwork) : CampaignEffect()
        data object ShowOpenInOptions : CampaignEffect()
    }

    /**
     * Immutable screen state; reduceState replaces it with copy() for each mutation.
     */
    data class State(
        val campaignId: String,
        val name: String,
        val type: CampaignType,
        val status: CampaignStatus,
        val adjustedTs: Date,
        val socialPostDetails: SocialPostDetails? = null,
        val isBusy: Boolean = false,
        val thumbnailUrl: String? = null,
        val campaignErrorBannerDismissed: Boolean = false
    ) {
        /**
         * Network values that isPostIncomplete tests the first listed network against.
         */
        val socialNetworkFilters = listOf(
            Network.facebook,
            Network.instagram,
            Network.linkedin,
            Network.instagramNative
        )
        /**
         * Computed once per instance, at construction; because copy() builds a new instance, it is
         * recomputed whenever reduceState replaces the details. It is empty while the details are
         * null.
         */
        val summaryMetrics: List<CampaignChannel> = socialPostDetails?.let { it.resolveNetworks() }
            ?: emptyList()

        /**
         * Builds the state before any details are loaded: details null, not busy, error banner not
         * dismissed.
         */
        constructor(campaignDetails: CampaignDetails) : this(
            campaignDetails.campaignId,
            campaignDetails.name,
            campaignDetails.type,
            campaignDetails.status,
            campaignDetails.adjustedTs
        )

        /**
         * The first matching status check wins. A scheduled campaign with no details yet gives
         * null; a done, error or executing campaign with no details falls back to adjustedTs; any
         * other status gives null.
         */
        val adjustedDate: Date?
            get() = when {
                status.isDraftOrInitializing() -> adjustedTs
                status.isScheduled() -> socialPostDetails?.scheduledTime
                status.isDone() -> {
                    socialPostDetails?.scheduledTime ?: adjustedTs
                }
                status.isError() -> {
                    socialPostDetails?.scheduledTime ?: adjustedTs
                }
                status.isExecuting() -> {
                    socialPostDetails?.scheduledTime ?: adjustedTs
                }
                else -> null
            }

        /**
         * Null when the status matches none of the checks, so callers must handle a missing label.
         */
        @get:StringRes
        val statusTextRes: Int?
            get() = when {
                status.isDraftOrInitializing() -> R.string.social_campaign_status_draft
                status.isScheduled() -> R.string.social_campaign_status_scheduled
                status.isDone() -> R.string.campaign_email_status_label_done
                status.isError() -> R.string.campaign_email_status_label_done
                status.isExecuting() -> R.string.simple_campaign_status_sending
                else -> null
            }

        /**
         * Filled only for a done campaign with loaded details; otherwise empty. A missing count
         * becomes -1L, so impressions 1200 and reach null give counts 1200 and -1.
         */
        val insightMetrics: List<CampaignSnapshot>
            get() = socialPostDetails?.let { details ->
                if (status.isDone()) {
                    listOf(
                        CampaignSnapshot(
                            ReportMetric.IMPRESSIONS,
                            R.string.metrics_title_impressions,
                            count = details.impressions?.toLong() ?: -1L,
                        ),
                        CampaignSnapshot(
                            ReportMetric.REACH,
                            R.string.metrics_title_reach,
                            count = details.reach?.toLong() ?: -1L,
                        ),
                        CampaignSnapshot(
                            id = ReportMetric.ENGAGEMENTS,
                            labelId = R.string.metrics_title_engagements,
                            count = details.engagements?.toLong() ?: -1L,
                        )
                    )
                } else emptyList()
            }.orEmpty()

        /**
         * Maps every listed network, then takes the first; null or empty networks fall back to
         * FACEBOOK. INSTAGRAM and INSTAGRAM_NATIVE share one label.
         */
        @get:StringRes
        val networkNameRes: Int
            get() = when (socialPostDetails?.networks
                ?.map { SocialMappers.toSocialNetwork(it as Network) }
                ?.firstOrNull()
                ?: SocialNetwork.FACEBOOK) { // Setting FB as a default value
                SocialNetwork.FACEBOOK -> R.string.campaignsTab_Facebook
                SocialNetwork.INSTAGRAM, SocialNetwork.INSTAGRAM_NATIVE -> R.string.campaignsTab_instagram
                SocialNetwork.LINKEDIN -> R.string.campaignsTab_Linkedin
                else -> R.string.campaignsTab_unknownNetwork
            }

        /**
         * Keys are profile names, with a missing name becoming "". Because associate keeps the
         * last pair for a key, two profiles with the same name leave one entry.
         */
        val analyticalFields: Map<String, String?>
            get() = socialPostDetails?.profilePostActivity?.filterIsInstance<ProfilePostActivity>()?.associate {
                (it.profileName.orEmpty() to it.network.networkName)
            }.orEmpty()

        /**
         * The banner shows only for an error status, and stays hidden once
         * CampaignErrorBannerDismissed has set the flag.
         */
        val shouldShowErrorBanner: Boolean
            get() = status.isError() && !campaignErrorBannerDismissed

        /**
         * With details null, the first test is false and the second compares null against a list
         * without null, so the result is false. Loaded details with an empty network list give
         * true, as does a first network that is in socialNetworkFilters.
         */
        val isPostIncomplete: Boolean
            get() = (socialPostDetails != null && socialPostDetails.networks.isNullOrEmpty()) ||
                socialPostDetails?.networks?.firstOrNull() in socialNetworkFilters
    }

    /**
     * Effects are sent synchronously inside this call, and the returned Observable carries only
     * state changes.
     */
    @Suppress("StringShouldBeRawString")
    override fun handleAction(action: CampaignAction): Observable<out CampaignMutation> {
        when (action) {
            is CampaignAction.EnterScreen -> {
                analytics.trackEventWithProperties(
                    "S:Campaign Details",
                    mapOf(
                        "legacyUI" to false,
                        "campaignId" to state.campaignId,
                        "category" to "social",
                        "status" to state.status.name
                    )
                )
                // Uses the id and status of the state at the moment the action is handled.
                return loadSocialPostDetails(state.campaignId, state.status)
            }
            is CampaignAction.Refresh -> {
                return loadSocialPostDetails(state.campaignId, state.status)
            }
            is CampaignAction.MenuItemClicked -> {
                return handleMenuItemClick(action.menuItem)
            }
            is CampaignAction.DeleteCampaign -> {
                return deleteSocialPost(state.campaignId)
            }
            is CampaignAction.CampaignErrorBannerDismissed -> return Observable.just(CampaignMutation.UpdateCampaignErrorBannerStatus(true))
            is CampaignAction.OpenPostUrl -> {
                // The URL and network are passed straight through to the effect; state is left
                // unchanged.
                sendEffects(
                    CampaignEffect.OpenPostUrl(
                        action.postUrl,
                        action.socialNetwork
                    )
                )
                return Observable.empty()
            }
            is CampaignAction.OnOpenInOptionTapped -> {
                sendEffects(CampaignEffect.ShowOpenInOptions)
                return Observable.empty()
            }
            else -> return Observable.empty()
        }
    }

    /**
     * Pure mapping from the current state and one mutation to a new state; the analytics calls and
     * effects happen in handleAction and the result handlers.
     */
    @Suppress("LabeledExpression")
    override fun reduceState(
        state: State,
        mutation: CampaignMutation
    ) = when (mutation) {
        is CampaignMutation.UpdateSocialPostDetails -> {
            // Ends the busy period that loadSocialPostDetails started with SetBusy(true).
            state.copy(socialPostDetails = mutation.socialPostDetails, isBusy = false)
        }
        is CampaignMutation.UpdateCampaignErrorBannerStatus -> state.copy(campaignErrorBannerDismissed = mutation.dismissed)
        is CampaignMutation.SetBusy -> state.copy(isBusy = mutation.busy)
    }

    /**
     * Emits SetBusy(true) first through startWithItem, then one mutation built from the delete
     * result on backgroundScheduler.
     */
    private fun deleteSocialPost(campaignId: String): Observable<out CampaignMutation> {
        return Observable.fromCallable {
            // runBlocking waits for the suspend lookup, holding a backgroundScheduler thread until
            // it returns.
            return@fromCallable runBlocking { socialPostUseCases.deleteSocialPost.lookup(campaignId) as Result<Boolean> }
        }
            .subscribeOn(backgroundScheduler)
            .map(::handleDeleteResult)
            .startWithItem(CampaignMutation.SetBusy(true))
    }

    /**
     * Failure sends a message chosen by exception type; success records an analytics event and
     * sends the deleted-campaign message. Both paths return SetBusy(false).
     */
    @Suppress("LabeledExpression", "TooGenericExceptionCaught")
    private fun handleDeleteResult(result: Result<Boolean>): CampaignMutation {
        val exception = result.exceptionOrNull()
        when {
            exception != null -> {
                // ForbiddenError maps to the over-size-limit message and UnknownHostException to
                // the no-connection message, so a lookup that fails with UnknownHostException
                // shows that message; any other exception gets the generic one.
                val messageId = when (exception) {
                    is ApiError.ForbiddenError -> R.string.webapi_error_overCampaignSizeLimit
                    is UnknownHostException -> R.string.generic_error_noConnectionMessage
                    else -> R.string.generic_error_otherErrorMessage
                }
                sendEffects(CampaignEffect.ShowFailureMessage(messageId))
            }
            else -> {
                analytics.trackEvent("E:Delete Success")
                sendEffects(CampaignEffect.DeleteDraftCampaignSuccess(R.string.alertDialog_deletedCampaign))
            }
        }
        return CampaignMutation.SetBusy(false)
    }

    /**
     * Each branch only records analytics and sends an effect; an unmatched id does nothing, and
     * every path returns an empty Observable, so state never changes here.
     */
    @Suppress("CyclomaticComplexMethod")
    @SuppressWarnings("NestedBlockDepth")
    private fun handleMenuItemClick(menuItem: MenuItem): Observable<out CampaignMutation> {
        when (menuItem.id) {
            R.id.edit_campaign -> {
                analytics.setUserProperties(
                    "U:Edit Campaign",
                    mapOf(
                        "legacyUI" to false,
                        "category" to "social"
                    )
                )
                // Null while details are not loaded or list no networks; the editor effect then
                // carries a null network.
                val socialNetwork: SocialNetwork? = state.socialPostDetails?.networks
                    ?.firstOrNull()
                    ?.let { SocialMappers.toSocialNetwork(it as Network) }
                sendEffects(
                    CampaignEffect.LaunchSocialPostEditor(
                        state.campaignId,
                        socialNetwork
                    )
                )
            }
            R.id.duplicate_campaign -> {
                val socialNetwork: SocialNetwork? = state.socialPostDetails?.networks
                    ?.firstOrNull()
                    ?.let { SocialMappers.toSocialNetwork(it as Network) }

                // "from" and "to" get the same value, with UNKNOWN used when no network is known.
                analytics.setUserProperties(
                    "U:Copy Social Post",
                    mapOf(
                        "legacyUI" to false,
                        "from" to (socialNetwork ?: SocialNetwork.UNKNOWN).analyticalName,
                        "to" to (socialNetwork ?: SocialNetwork.UNKNOWN).analyticalName,
                        "source" to "Campaign Details"
                    )
                )

                sendEffects(
                    CampaignEffect.NavigateToCopiedCampaign(
                        state.campaignId,
                        socialNetwork
                    )
                )
            }
            // Only asks for confirmation; deletion starts when a DeleteCampaign action arrives
            // later.
            R.id.delete_campaign -> {
                analytics.trackEvent("U:Delete Campaign")
                sendEffects(
                    CampaignEffect.ShowDeleteCampaignConfirmationDialog(
                        state.campaignId,
                        state.name
                    )
                )
            }
            R.id.preview -> {
                analytics.setUserProperties(
                    "U:Social Preview Tapped",
                    mapOf(
                        "legacyUI" to false,
                        "source" to "Campaign Details"
                    )
                )
                sendEffects(
                    CampaignEffect.Preview(
                        state.campaignId
                    )
                )
            }
        }
        return Observable.empty()
    }

    /**
     * Same shape as deleteSocialPost: SetBusy(true) first, then the mapped result of a blocking
     * lookup on backgroundScheduler.
     */
    private fun loadSocialPostDetails(
        campaignId: String,
        status: CampaignStatus
    ) = Observable.fromCallable {
        return@fromCallable runBlocking {
            getSocialPostDetails.search(
                campaignId,
                status
            ) as Result<SocialPostDetails>
        }
    }
        .subscribeOn(backgroundScheduler)
        .map(::handleDetailsResult)
        .startWithItem(CampaignMutation.SetBusy(true))

    /**
     * Failure logs the exception, sends a message and clears busy while the old details stay in
     * place; success replaces the details.
     */
    @Suppress("LabeledExpression", "TooGenericExceptionCaught")
    private fun handleDetailsResult(
        result: Result<SocialPostDetails>
    ): CampaignMutation {
        val exception = result.exceptionOrNull()
        return when {
            exception != null -> {
                AppLog.logErrorWithException(exception, "Failed to load social post details")
                // Only ApiError.NoConnection gets the no-connection message; every other exception
                // gets the general failure message.
                @StringRes val messageId = if (exception is ApiError.NoConnection) R.string.generic_alertDialog_failure_no_connection else R.string.generic_alertDialog_failure_general
                sendEffects(CampaignEffect.ShowFailureMessage(messageId))
                // Clears the busy flag that loadSocialPostDetails set, since no
                // UpdateSocialPostDetails follows on failure.
                CampaignMutation.SetBusy(false)
            }
            else -> CampaignMutation.UpdateSocialPostDetails(result.getOrThrow())
        }
    }

    /** The wrapping view model's [SocialPostCampaignViewModel.onCleared] ends this presenter's work. */
    fun dispose() = onCleared()

    companion object
}
