package app.di3

import analytics.CompositeAnalytics
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.campaign.CampaignDetails
import app.campaign.CampaignTypes
import app.campaign.ValreDex
import app.campaign.analytics.CampaignUseCases
import app.campaign.analytics.EmailCampaignDetailsScreen
import app.campaign2.PagedQuery
import app.campaigns.picker.CampaignScreenHost
import app.campaigns.picker.ComposeScreen
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService
import app.service.TokenFactory
import app.text.PermissionChecker
import app.util2.AppLog
import campaign.CampaignType
import campaign.content.EmailActivityDetails
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import obrilix.ui.ObriLixItem

/**
 * The email campaigns' module (missing from the first commit; written from its callers, `ServiceFactory` and
 * `CompositeClientFactory`): the Campaigns tab's item for the email types, [ObriLixItem], and their details screen.
 */
class CampaignScreenFactory {

    /** The email types' list item; [thumbnails] renders the thumbnail of a campaign's activity. */
    fun dashboardItemFactory(thumbnails: PagedQuery, getEmailActivityDetails: TokenFactory): CampaignScreenHost =
        EmailDashboardItemFactory(thumbnails, getEmailActivityDetails)

    /** The email types' details screen (the written screen shows no thumbnail, so [thumbnails] is not read). */
    fun detailsScreenProvider(
        thumbnails: PagedQuery,
        analytics: CompositeAnalytics,
        remoteParameters: CompositeConfigSource,
        drasaRel: DrasaRelService,
        useCases: CampaignUseCases,
        userAccessValidator: PermissionChecker,
    ): ComposeScreen = EmailCampaignDetailsScreen(analytics, remoteParameters, drasaRel, useCases, userAccessValidator)

    class EmailDashboardItemFactory(
        private val thumbnails: PagedQuery,
        private val getEmailActivityDetails: TokenFactory,
    ) : CampaignScreenHost {
        override val selection: Set<CampaignType> get() = CampaignTypes.emailTypes.toSet()

        /** The primary activity's details; without a primary activity the stream completes without emitting. */
        override fun createState(campaign: CampaignDetails): Observable<EmailActivityDetails> =
            campaign.primaryActivityId?.let { id ->
                getEmailActivityDetails.create(id, campaign.campaignId, campaign.status)
                    .subscribeOn(Schedulers.io())
                    .flatMapObservable { result ->
                        result.fold({ Observable.just(it) }, {
                            AppLog.logErrorWithException(it, "Failed to get email activity details")
                            Observable.error(it)
                        })
                    }
            } ?: Observable.empty()

        @Composable
        override fun render(valreDex: ValreDex, modifier: Modifier, onThumbnailClicked: () -> Unit, onCampaignStatsAvailable: (Any) -> Unit) {
            val campaign = valreDex.campaignDetails
            val details by produceState<EmailActivityDetails?>(null, valreDex) {
                val subscription = valreDex.connectedSource.map { it as EmailActivityDetails }.subscribe({ value = it }, {})
                awaitDispose { subscription.dispose() }
            }
            // No details yet but an error: reconnect once to fetch them again.
            if (details == null && valreDex.error != null) {
                LaunchedEffect(true) { valreDex.reconnect() }
            }
            details?.let { loaded ->
                LaunchedEffect(loaded) {
                    onCampaignStatsAvailable(mapOf("adjusted_timestamp" to campaign.adjustedTs.time,
                        "em_sends" to loaded.emSends, "em_opens" to loaded.emOpens, "em_clicks" to loaded.emClicks))
                }
            }
            // The thumbnail is rendered at the item's thumbnail size (80 x 110 dp) for the campaign's last change.
            val width = with(LocalDensity.current) { 80.dp.roundToPx() }
            val height = with(LocalDensity.current) { 110.dp.roundToPx() }
            val thumbnailUrl by produceState<String?>(null, campaign.primaryActivityId, campaign.modifiedOn) {
                value = thumbnails.queryPage(campaign.primaryActivityId, width, height, campaign.modifiedOn) as String?
            }
            ObriLixItem(
                campaign = campaign,
                thumbnailLabel = thumbnailUrl,
                details = details,
                modifier = modifier,
                onThumbnailClicked = onThumbnailClicked,
            )
        }
    }
}
