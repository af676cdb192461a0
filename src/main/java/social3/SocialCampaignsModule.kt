/*
 * Plugs social-post campaigns into the campaign screen system. Provider methods build the
 * repository, the store, a dashboard host and a details screen from the dependencies passed in.
 * The dashboard host loads post details off the main thread as an Observable, draws them as a list
 * item and reports engagement numbers once they arrive. The details screen creates a view model
 * scoped to the composition and passes it, with the navigation host, to the full details screen.
 * Both factories claim the same set of campaign types.
 */
package social3

import android.app.Application
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import analytics.CompositeAnalytics
import app.campaign.CampaignDetails
import app.campaign.ValreDex
import app.campaign.CampaignTypes
import app.campaigns.picker.CampaignScreenHost
import app.campaigns.picker.ComposeScreen
import app.openin.SocialPostCampaignDetailsScreen
import app.openin.SocialPostCampaignViewModel
import app.social.ui.SocialPostItem
import app.social3.SocialCampaignRepository
import app.social3.GetSocialPostDetails
import app.social3.SocialPostStore
import app.social3.SocialPostUseCases
import app.util2.AppLog
import campaign.CampaignType
import campaign.content.SocialPostDetails
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.runBlocking

class SocialCampaignsModule {

    // Provides the [SocialCampaignRepository] dependency.
    fun provideSocialCampaignRepository(
            application: Application,
    ): SocialCampaignRepository = SocialCampaignRepository(application)

    fun provideSocialPostStore(
            application: Application,
    ): SocialPostStore = SocialPostStore(application)

    /**
     * Returns the concrete factory typed only as CampaignScreenHost.
     */
    fun provideSocialDashboardItemFactory(
            getSocialPostDetails: GetSocialPostDetails,
    ): CampaignScreenHost = DashboardItemFactory(getSocialPostDetails)

    fun provideSocialDetailsScreenFactory(
            analytics: CompositeAnalytics,
            socialPostDetailsViewModelUseCases: GetSocialPostDetails,
            socialPostUseCases: SocialPostUseCases,
    ): ComposeScreen = DetailsScreenFactory(
            analytics,
            socialPostDetailsViewModelUseCases,
            socialPostUseCases,
    )

    class DashboardItemFactory(
            private val getSocialPostDetails: GetSocialPostDetails,
    ) : CampaignScreenHost {
        // Rebuilt from the social post types on every read; any duplicates in that collection
        // collapse in the set.
        override val selection: Set<CampaignType>
            get() = CampaignTypes.socialPostTypes.toSet()

        override fun createState(
                campaign: CampaignDetails,
        ): Observable<SocialPostDetails> {
            // fromCallable defers the blocking lookup until subscription, and subscribeOn runs it
            // on the io scheduler. toSingle turns a failed Result into an error emission, so the
            // stream emits at most one value.
            return Observable.fromCallable { fetchDetailsSync(getSocialPostDetails, campaign) }
                    .subscribeOn(Schedulers.io())
                    .flatMap { it.toSingle() }
        }

        @Composable
        override fun render(
            valreDex: ValreDex,
            modifier: Modifier,
            onThumbnailClicked: () -> Unit,
            onCampaignStatsAvailable: (Any) -> Unit
        ) {
            // Subscribes to the connected source while this composable stays in composition and
            // restarts if that source object changes. Each item is cast to SocialPostDetails, and
            // state stays null until the first item arrives.
            val state by produceState<SocialPostDetails?>(null, valreDex.connectedSource) {
                val disposable = valreDex.connectedSource
                        .map { it as SocialPostDetails }
                        .subscribe({ value = it }, { })
                // Disposing on exit stops the subscription from writing to a state that is no
                // longer shown.
                awaitDispose { disposable.dispose() }
            }
            // No details yet but an error: reconnect to get a chance to re-fetch them.
            if (state == null && valreDex.error != null) {
                // Keyed on a constant, so reconnect runs once each time this branch enters
                // composition, not on every recomposition.
                LaunchedEffect(true) {
                    valreDex.reconnect()
                }
            }

            // Report the campaign stats once details are available.
            if (state != null) {
                // Keyed on the details, so each new emission reports stats again. A missing count
                // is reported as zero, so a null reach gives reach = 0L.
                LaunchedEffect(state) {
                    val stats = mutableMapOf<String, Any>()
                    stats["adjusted_timestamp"] = valreDex.campaignDetails.adjustedTs.time
                    if (state != null) {
                        stats["engagements"] = state?.engagements?.toLong() ?: 0L
                        stats["impressions"] = state?.impressions?.toLong() ?: 0L
                        stats["reach"] = state?.reach?.toLong() ?: 0L
                    }
                    onCampaignStatsAvailable(stats)
                }
            }

            // Drawn on every pass: the item shows the campaign with null details before loading
            // and fills in once state is set.
            SocialPostItem(
                    valreDex.campaignDetails,
                    null,
                    postDetails = state,
                    modifier = modifier,
                    onThumbnailClicked = onThumbnailClicked,
            )
        }

        // runBlocking holds the calling thread until search returns. createState only calls this
        // inside fromCallable, which runs on an io thread.
        private fun fetchDetailsSync(search: GetSocialPostDetails,
                                     campaign: CampaignDetails): Result<SocialPostDetails> = runBlocking {
            return@runBlocking search.search(campaign.campaignId, campaign.status) as Result<SocialPostDetails>
        }

        // Logs the failure, then emits the same exception as an error, so subscribers receive the
        // original cause.
        private fun Result<SocialPostDetails>.toSingle(): Observable<SocialPostDetails> {
            return fold(
                    onSuccess = { Observable.just(it) },
                    onFailure = {
                        AppLog.logErrorWithException(it, "Failed to get social post details")
                        Observable.error(it)
                    }
            )
        }
    }

    private class DetailsScreenFactory(
            private val analytics: CompositeAnalytics,
            private val socialPostDetailsViewModelUseCases: GetSocialPostDetails,
            private val socialPostUseCases: SocialPostUseCases,
    ) : ComposeScreen {
        override val items: Set<CampaignType>
            get() = CampaignTypes.socialPostTypes.toSet()

        @Composable
        override fun render(navHostController: NavHostController, campaign: CampaignDetails, modifier: Modifier, bundle: Bundle?) {
            // The initializer runs only when the owning store has no such view model yet. Later
            // recompositions reuse that instance even if the campaign changes.
            val vm = viewModel {
                SocialPostCampaignViewModel(
                        campaignDetails = campaign,
                        analytics = analytics,
                        socialPostDetailsViewModelUseCases = socialPostDetailsViewModelUseCases,
                        socialPostUseCases = socialPostUseCases,
                )
            }
            SocialPostCampaignDetailsScreen(
                    modifier = modifier,
                    viewModel = vm,
                    host = navHostController
            )
        }
    }
}
