/*
 * Runs a campaign engagement screen: view actions become Observables of mutations, reduce folds
 * those into an immutable State, and one-off UI events leave through emit as effects. Each filter
 * or link change builds a new Paging 3 Pager flow over ContactsPagingSource and stores it in
 * State.pageData, so the view has to collect the latest pageData after each state update.
 * ContactsPagingSource fetches contact pages through campaignManager, filters them by link id and
 * reports failures back through onPageError, which turns them into failure-message effects. Loads
 * are built from currentState at the moment an action is handled.
 */
package app.campaign.metrics

import android.os.Bundle
import analytics.CompositeAnalytics
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.R
import app.api2.ApiError
import app.base.BaseViewModel
import app.util2.AppLog
import campaign.CampaignStatus
import campaign.CampaignType
import campaign.content.CampaignManager
import campaign.content.ClickThroughDetails
import campaign.content.TrackingActivityData
import campaign.content.TrackingActivityData.TrackingActivityType
import campaign.content.TrackingActivityData.TrackingActivityType.BOUNCES
import campaign.content.TrackingActivityData.TrackingActivityType.CLICKS
import campaign.content.TrackingActivityData.TrackingActivityType.DID_NOT_OPENS
import campaign.content.TrackingActivityData.TrackingActivityType.OPTOUTS
import campaign.content.TrackingActivityData.TrackingActivityType.SENDS
import campaign.content.TrackingActivityData.TrackingActivityType.UNIQUE_CONFIRMED_OPENS
import campaign.content.TrackingActivityData.TrackingActivityType.UNIQUE_OPENS
import campaign.content.TrackingActivityData.TrackingActivityType.UNIQUE_PROXY_OPENS
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.withContext

/**
 * backgroundScheduler is used only to subscribe the link click summary request; paging requests
 * run on the paging source's own coroutine dispatcher instead.
 */
class CampaignMetricsPresenter(
    private val analytics: CompositeAnalytics,
    private val campaignManager: CampaignManager,
    private val backgroundScheduler: Scheduler = Schedulers.io(),
    initialState: CampaignMetricsPresenter.State,
) : BaseViewModel<CampaignMetricsPresenter.Action, CampaignMetricsPresenter.Mutation, CampaignMetricsPresenter.State, CampaignMetricsPresenter.Effect>(initialState) {

    companion object {}

    /**
     * Screen state; pageData defaults to an empty flow, so the list shows nothing until the first
     * load mutation replaces it.
     */
    data class State(
        val campaignId: String,
        val name: String,
        val type: CampaignType,
        val status: CampaignStatus,
        val obriLixActivityId: String,
        val trackingActivityDataType: TrackingActivityType,
        val sentDate: Date,
        val resend: Boolean,
        val statsSummary: Bundle? = null,
        val clickThroughLinks: List<ClickThroughDetails> = listOf(),
        val urlId: String? = null,
        val pageData: Flow<PagingData<TrackingActivityData>> = flow {},
        val mppOpensDiffEnabled: Boolean = false,
    ) {
        // Filter entries; the opens split into confirmed and proxy opens only when enabled
        val items: List<ContactsEngagementFilterItem> =
            buildList {
                // items is evaluated in the constructor, and copy calls the constructor, so every
                // reduced State rebuilds the list from its own mppOpensDiffEnabled.
                add(
                    ContactsEngagementFilterItem(
                        itemTextId = R.string.engagement_filter_sends,
                        value = SENDS,
                    ),
                )

                // With the flag on, the list holds 8 entries (sends, three opens entries, then the
                // four shared ones); with it off, it holds 6.
                if (mppOpensDiffEnabled) {
                    add(
                        ContactsEngagementFilterItem(
                            itemTextId = R.string.engagement_filter_unique_opens_mpp,
                            value = UNIQUE_OPENS,
                        ),
                    )
                    add(
                        ContactsEngagementFilterItem(
                            itemTextId = R.string.engagement_filter_confirmed_opens,
                            value = UNIQUE_CONFIRMED_OPENS,
                        ),
                    )
                    add(
                        ContactsEngagementFilterItem(
                            itemTextId = R.string.engagement_filter_proxy_opens,
                            value = UNIQUE_PROXY_OPENS,
                        ),
                    )
                } else {
                    // Both branches carry UNIQUE_OPENS as the value, so the selected metric stays
                    // the same and only the label differs.
                    add(
                        ContactsEngagementFilterItem(
                            itemTextId = R.string.engagement_filter_unique_opens,
                            value = UNIQUE_OPENS,
                        ),
                    )
                }
                addAll(
                    listOf(
                        ContactsEngagementFilterItem(
                            itemTextId = R.string.engagement_filter_clicks,
                            value = CLICKS,
                        ),
                        ContactsEngagementFilterItem(
                            itemTextId = R.string.engagement_filter_did_not_open,
                            value = DID_NOT_OPENS,
                        ),
                        ContactsEngagementFilterItem(
                            itemTextId = R.string.engagement_filter_bounces,
                            value = BOUNCES,
                        ),
                        ContactsEngagementFilterItem(
                            itemTextId = R.string.engagement_filter_opt_outs,
                            value = OPTOUTS,
                        ),
                    ),
                )
            }

        // Produces one entry per click-through link, labelled by its linkUrl and carrying the
        // ClickThroughDetails as its value, plus a header with no value at index 0; two links give
        // three items, and no links give just the header.
        fun buildItems(): List<ContactsEngagementFilterItem> {
            return clickThroughLinks
                .map { clickThroughDetails ->
                    ContactsEngagementFilterItem(
                        itemTextId = null,
                        selectedTextId = R.string.engagement_filter_link_selected,
                        itemText = clickThroughDetails.linkUrl,
                        value = clickThroughDetails,
                    )
                }
                .toMutableList()
                .apply {
                    add(index = 0, element = ContactsEngagementFilterItem(itemTextId = R.string.engagement_filter_links_header))
                }
        }

        fun getClicksCount(): Long {
            // The count is returned only when the Bundle holds a Long under this key; a missing
            // key, a null bundle or a value of another type all yield 0.
            return (statsSummary?.get("em_clicks.all") as? Long) ?: 0L
        }
    }

    /**
     * PageLoading has no branch in handleAction and falls through to the empty result.
     */
    sealed class Action {
        object CloseRequested : Action()

        data class TrackingTypeChanged(val type: TrackingActivityType) : Action()

        data class ClickUrlChanged(val urlId: String?) : Action()

        data class ContactItemClicked(val contact: TrackingActivityData) : Action()

        data class PageLoading(val value: Boolean) : Action()

        object RetryRequested : Action()
    }

    sealed class Mutation {
        /**
         * A null clickThroughLinks means "keep the current list", which lets retries and filter
         * changes leave the links untouched.
         */
        data class UpdateDatePageSource(
            val type: TrackingActivityType,
            val urlId: String?,
            val clickThroughLinks: List<ClickThroughDetails>?,
            val pagingSource: Flow<PagingData<TrackingActivityData>>,
        ) : Mutation()
    }

    /**
     * Effects are one-off events sent through emit and never stored in State.
     */
    sealed class Effect {
        data class LaunchContactDetails(val trackingActivityData: TrackingActivityData) : Effect()

        data class ShowFailureMessage(val messageId: Int) : Effect()
    }

    override fun handleAction(action: Action): Observable<Mutation> {
        return when (action) {
            is Action.CloseRequested -> {
                // CloseRequested logs the screen, fetches the link click summary on
                // backgroundScheduler and hands the Result to loadClickThroughLinks, which builds
                // the load mutation.
                analytics.trackScreen2("S:Campaign Metrics Engagement")
                return campaignManager.getLinkClickSummary(
                    campaignActivityId = currentState.obriLixActivityId,
                )
                    .subscribeOn(backgroundScheduler)
                    .flatMapObservable { loadClickThroughLinks(result = it) }
            }
            is Action.TrackingTypeChanged -> {
                analytics.setUserProperties(
                    "U:Filter Metric Type",
                    mapOf("metricType" to action.type.name),
                )
                // The link filter carries over only for CLICKS. Example: from CLICKS with urlId
                // "a", switching to BOUNCES stores a null urlId, so switching back to CLICKS
                // afterwards loads all links.
                return createLoadSingle(
                    campaignActivityId = currentState.obriLixActivityId,
                    type = action.type,
                    urlId = if (action.type == CLICKS) currentState.urlId else null,
                    clickThroughLinks = null,
                )
            }
            is Action.ClickUrlChanged -> {
                analytics.setUserProperties(
                    "U:Filter Metric Type",
                    mapOf(
                        "metricType" to "CLICKS",
                        "clickThoughLink" to true,
                    ),
                )
                // Selecting a link always forces the CLICKS metric; a null urlId loads clicks for
                // every link.
                return createLoadSingle(
                    campaignActivityId = currentState.obriLixActivityId,
                    type = CLICKS,
                    urlId = action.urlId,
                    clickThroughLinks = null,
                )
            }
            is Action.ContactItemClicked -> {
                analytics.trackEvent("U:Contact Tapped")
                // Opening contact details needs no state change, so only the effect is emitted and
                // no mutation follows.
                emit(Effect.LaunchContactDetails(action.contact))
                Observable.empty()
            }
            is Action.RetryRequested -> {
                // A retry rebuilds the pager with the current metric and link filter; passing null
                // links keeps the stored list.
                createLoadSingle(
                    campaignActivityId = currentState.obriLixActivityId,
                    type = currentState.trackingActivityDataType,
                    urlId = currentState.urlId,
                    clickThroughLinks = null,
                )
            }
            else -> Observable.empty()
        }
    }

    override fun reduce(state: CampaignMetricsPresenter.State, mutation: Mutation): CampaignMetricsPresenter.State {
        return when (mutation) {
            is Mutation.UpdateDatePageSource -> {
                // The links fall back to those already in currentState when the mutation carries
                // none; urlId is taken from the mutation even when it is null, which clears any
                // link filter.
                state.copy(
                    trackingActivityDataType = mutation.type,
                    clickThroughLinks = mutation.clickThroughLinks ?: currentState.clickThroughLinks,
                    urlId = mutation.urlId,
                    pageData = mutation.pagingSource,
                )
            }
        }
    }

    private fun loadClickThroughLinks(
        result: Result<List<ClickThroughDetails>>,
    ): Observable<Mutation> {
        // On success, the fetched links are stored with a fresh load for the current metric. On
        // failure, the error is logged, a message is chosen by error type, and no mutation is
        // produced, so State stays as it was.
        return result.fold(
            onSuccess = {
                createLoadSingle(
                    campaignActivityId = currentState.obriLixActivityId,
                    type = currentState.trackingActivityDataType,
                    urlId = if (currentState.trackingActivityDataType == CLICKS) currentState.urlId else null,
                    clickThroughLinks = it,
                )
            },
            onFailure = { throwable ->
                AppLog.logErrorWithException(throwable, "Failed to load click through links")
                if (throwable is ApiError.NoConnection) {
                    emit(Effect.ShowFailureMessage(R.string.error_no_connection))
                } else {
                    emit(Effect.ShowFailureMessage(R.string.error_loading_click_links))
                }
                return Observable.empty()
            },
        )
    }

    /**
     * Called from ContactsPagingSource.load for every failed page request, so repeated failures
     * emit repeated messages.
     */
    private fun onPageError(throwable: Throwable) {
        if (throwable is ApiError.NoConnection) {
            emit(Effect.ShowFailureMessage(R.string.error_no_connection))
        } else {
            emit(Effect.ShowFailureMessage(R.string.error_loading_contacts))
        }
    }

    private fun createLoadSingle(
        campaignActivityId: String,
        type: TrackingActivityType,
        urlId: String?,
        clickThroughLinks: List<ClickThroughDetails>?,
    ): Observable<Mutation> {
        // Exactly one mutation is emitted. The Pager flow is cold, so no contacts request is made
        // until the view collects pageData.
        return Observable.just(
            Mutation.UpdateDatePageSource(
                type = type,
                urlId = urlId,
                clickThroughLinks = clickThroughLinks,
                pagingSource = createPagingSource(
                    campaignActivityId = campaignActivityId,
                    reportingActivityType = type,
                    urlId = urlId,
                ),
            ),
        )
    }

    private fun createPagingSource(
        campaignActivityId: String,
        reportingActivityType: TrackingActivityType,
        urlId: String?,
    ): Flow<PagingData<TrackingActivityData>> {
        // Pages are requested 125 at a time. Another page is fetched once the list scrolls within
        // 75 items of the edge of the loaded data.
        return Pager(
            config = PagingConfig(
                pageSize = 125,
                prefetchDistance = 75,
            ),
            pagingSourceFactory = {
                buildPagingSource(
                    campaignActivityId = campaignActivityId,
                    reportingActivityType = reportingActivityType,
                    urlId = urlId,
                )
            },
        )
            .flow
    }

    /**
     * The factory is called for each new generation, such as a refresh after invalidation, because
     * a PagingSource cannot be reused once invalidated.
     */
    private fun buildPagingSource(
        campaignActivityId: String,
        reportingActivityType: TrackingActivityType,
        urlId: String?,
    ): ContactsPagingSource {
        return ContactsPagingSource(
            campaignActivityId = campaignActivityId,
            reportingActivityType = reportingActivityType,
            urlId = urlId,
            campaignManager = campaignManager,
            onPageError = ::onPageError,
        )
    }

    /**
     * Keys are opaque String tokens returned by the server; limit is sent with each request in
     * place of params.loadSize.
     */
    private class ContactsPagingSource(
        private val campaignActivityId: String,
        private val reportingActivityType: TrackingActivityType,
        private val urlId: String?,
        private val campaignManager: CampaignManager,
        private val limit: Int? = 125,
        private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
        private val onPageError: (Throwable) -> Unit,
    ) : PagingSource<String, TrackingActivityData>() {
        override suspend fun load(
            params: LoadParams<String>,
        ): LoadResult<String, TrackingActivityData> {
            return withContext(coroutineDispatcher) {
                // Prepend loads send their key as previousToken, while refresh and append send it
                // as nextToken; the first refresh has a null key, so neither token is set. The
                // urlId filter runs on the client after each fetch, so a page can be shorter than
                // limit, or even empty, while nextKey still lets paging continue.
                campaignManager.getActivityTracking(
                        campaignActivityId = campaignActivityId,
                        activity = reportingActivityType,
                        limit = limit,
                        nextToken = params.key.takeIf { params !is LoadParams.Prepend },
                        previousToken = params.key.takeIf { params is LoadParams.Prepend },
                    )
                    .await()
                    .fold(
                        onSuccess = { engagement ->
                            LoadResult.Page(
                                data = engagement.trackingActivities.filter { urlId == null || it.urlId == urlId },
                                prevKey = engagement.previous,
                                nextKey = engagement.next,
                            )
                        },
                        onFailure = { throwable ->
                            AppLog.logErrorWithException(throwable, "Failed to load engagement contacts")
                            onPageError(throwable)
                            LoadResult.Error(throwable)
                        },
                    )
            }
        }

        /**
         * Reload starts from the page nearest the anchor, preferring its prevKey and falling back
         * to its nextKey. Because refresh keys go out as nextToken, a prevKey of "p1" is sent as
         * nextToken "p1". With no anchor, null is returned and loading restarts from the
         * beginning.
         */
        override fun getRefreshKey(state: PagingState<String, TrackingActivityData>): String? {
            return state.anchorPosition?.let { anchorPosition ->
                val anchorPage = state.closestPageToPosition(anchorPosition)
                anchorPage?.prevKey ?: anchorPage?.nextKey
            }
        }
    }
}
