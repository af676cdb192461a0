/*
 * Keeps the dashboard campaign list's state in a MutableStateFlow and changes it from Actions
 * pushed into the actions relay, to which init subscribes reduce. Changing the type, status or
 * sort builds a new paged Flow whose PagingSource fetches pages through getCampaigns and pairs
 * each campaign with its dashboard item from campaignUIRegistry. Opening a campaign, whether from
 * a bundle or after creation, fetches its details and emits an Effect. Campaign events request a
 * reload, and the owner calls clear to dispose these subscriptions.
 */
package campaigns.dashboard

import analytics.CompositeAnalytics
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import app.banner.BannerType
import app.campaign.CampaignDetails
import app.campaign.CampaignFilterCriteria
import app.campaign.CampaignsPage
import app.campaign.StatusFilter
import app.campaign.ValreDex
import app.campaign2.NameFetcher
import app.campaign2.PageFetcher
import app.campaign2.TaskSupplier
import app.campaign2.ValueSupplier
import app.campaigns.picker.NavDestination
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService
import app.provider.Preference
import campaign.ContactSortField
import com.jakewharton.rxrelay3.PublishRelay
import com.melvevex.dmarc.EmailAuthInfoConfig
import com.melvevex.toolkit.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx3.asObservable
import kotlinx.coroutines.rx3.await
import utils.InAppNotification

/**
 * The campaigns list of the dashboard: the paged campaigns of the selected type, status and sort,
 * and the one-off effects (open details, preview, create, messages) the screen hosting it handles.
 * Actions are applied on the thread that accepts them; fetches run on [uiDispatcher], and the campaign to open comes
 * back on the main thread, where the screen navigates to it.
 */
class CampaignListViewModel(
    private val analytics: CompositeAnalytics,
    private val remoteParameters: CompositeConfigSource,
    private val drasaRel: DrasaRelService,
    private val emailAuthInfoConfig: EmailAuthInfoConfig,
    private val authEmailGroupPref: Preference<Int>,
    private val authEmailEnabled: Boolean,
    private val campaignUIRegistry: CampaignUIRegistry,
    private val getCampaignDetailsUseCase: NameFetcher,
    private val getCampaignEventsUseCase: ValueSupplier,
    private val getCampaigns: PageFetcher,
    private val campaignUseCase: TaskSupplier,
    private val uiDispatcher: Scheduler,
    private val scope: CoroutineScope,
    val initialState: State,
) {
    /**
     * The defaults select the first filter item and its first status tab, or no status when
     * tabFilters has no entry for that item; init replaces the campaigns placeholder with a real
     * pager. refreshRequested and scrollToTopRequested are requests that the screen acknowledges
     * with RefreshRequestHandled and ScrolledToTop.
     */
    data class State(
        val show3GEWarning: Boolean = false,
        val selectedCampaignType: CampaignFilterItem = filterItems.first(),
        val selectedStatus: StatusFilter? = tabFilters[filterItems.first().value]?.first()?.value as StatusFilter?,
        val sort: CampaignFilterCriteria.SortCriteria = CampaignFilterCriteria.SortCriteria(),
        val campaigns: Flow<PagingData<ValreDex>> = MutableStateFlow(PagingData.empty()),
        val isLoading: Boolean = false,
        val showProgressOverlay: Boolean = false,
        val refreshRequested: Boolean = false,
        val scrollToTopRequested: Boolean = false,
        val menuVisible: Boolean = false,
    )

    sealed class Action {
        data object PullToRefresh : Action()
        data object Retry : Action()
        data object ScrolledToTop : Action()
        data object RefreshRequestHandled : Action()
        data class EnterScreen(val bundle: Bundle?) : Action()
        data class DeepLink(val bundle: Bundle?) : Action()
        data class ToolbarActionClicked(val destination: NavDestination) : Action()
        data class SetCampaignTypeFilter(val item: CampaignFilterItem) : Action()
        data class SetStatusFilter(val status: StatusFilter?) : Action()
        data class SetSortOrder(val sortOrder: Pair<ContactSortField, Boolean>) : Action()
        data class PreviewCampaign(val campaignDetails: CampaignDetails) : Action()
        data class CampaignCreated(val campaignId: String) : Action()
        data class SetMenuVisibility(val visible: Boolean) : Action()
    }

    /**
     * Effects are sent through a PublishRelay, which keeps nothing, so an effect sent while no one
     * is subscribed to events() is lost.
     */
    sealed class Effect {
        data class ShowFailureMessage(val messageId: Int) : Effect()
        data class ShowMessage(val message: InAppNotification.Message) : Effect()
        data object NavigateToCreate : Effect()
        data class LaunchCampaignDetailScreen(val campaignDetails: CampaignDetails, val createFlow: Boolean) : Effect()
        data class ShowCampaignPreview(val primaryActivityId: String?) : Effect()
    }

    private val mutableState = MutableStateFlow(initialState)
    val stateFlow: StateFlow<State> = mutableState.asStateFlow()
    /**
     * Because it is backed by a StateFlow, this Observable emits the current state on subscription
     * and skips values equal to the previous one.
     */
    val state: Observable<State> = stateFlow.asObservable()
    val actions: PublishRelay<Action> = PublishRelay.create()
    private val effects: PublishRelay<Effect> = PublishRelay.create()
    private val disposables = CompositeDisposable()

    /** True once a page of the current filter has listed at least one campaign (Compose state: its screen sees it come). */
    var hasCampaigns: Boolean by mutableStateOf(false)
        private set

    /**
     * The email-authentication info banner above the filters: shown while the feature is on and
     * the account is in the group the banner is for; a tap opens [bannerUrl].
     */
    val showBanner: Boolean get() = authEmailEnabled && authEmailGroupPref.get() == 1
    val bannerType: BannerType = BannerType.Info
    @StringRes
    val bannerMessageRes: Int = R.string.dmarc_banner_message
    val bannerUrl: String get() = emailAuthInfoConfig.group1BannerKbUrl

    fun events(): Observable<Effect> = effects.hide()

    /**
     * The events subscription has an empty error handler, so an error from that stream is
     * swallowed and ends the subscription; later campaign changes then no longer request a
     * refresh.
     */
    init {
        disposables.add(actions.subscribe(::reduce))
        // A changed campaign reloads the list, so its card shows the new state.
        disposables.add(
            getCampaignEventsUseCase.invoke().subscribeOn(uiDispatcher)
                .subscribe({ update { it.copy(refreshRequested = true) } }, { })
        )
        // Builds the first pager from initialState's filters, replacing the empty placeholder
        // flow.
        mutableState.value = initialState.copy(campaigns = pagedCampaigns(initialState))
    }

    private fun update(change: (State) -> State) {
        // MutableStateFlow.update retries the change against the latest value if another thread
        // wrote in between, so concurrent update calls do not overwrite each other.
        mutableState.update(change)
    }

    /**
     * Type, status and sort changes go through filter; other actions edit flags, emit an effect or
     * open a campaign.
     */
    private fun reduce(action: Action) {
        when (action) {
            Action.PullToRefresh, Action.Retry -> update { it.copy(refreshRequested = true) }
            Action.RefreshRequestHandled -> update { it.copy(refreshRequested = false) }
            Action.ScrolledToTop -> update { it.copy(scrollToTopRequested = false) }
            is Action.EnterScreen -> handleBundle(action.bundle)
            is Action.DeepLink -> handleBundle(action.bundle)
            is Action.ToolbarActionClicked -> effects.accept(Effect.NavigateToCreate)
            is Action.SetCampaignTypeFilter -> {
                // A new type starts from its "All" status tab.
                val status = tabFilters[action.item.value]?.firstOrNull()?.value as StatusFilter?
                filter(mutableState.value.copy(selectedCampaignType = action.item, selectedStatus = status))
            }
            is Action.SetStatusFilter -> filter(mutableState.value.copy(selectedStatus = action.status))
            is Action.SetSortOrder -> filter(
                mutableState.value.copy(
                    sort = CampaignFilterCriteria.SortCriteria(action.sortOrder.first, action.sortOrder.second),
                ),
            )
            is Action.PreviewCampaign -> effects.accept(Effect.ShowCampaignPreview(action.campaignDetails.primaryActivityId))
            is Action.CampaignCreated -> {
                // The list is asked to reload so the new campaign shows up, and its details are
                // then opened as part of the create flow.
                update { it.copy(refreshRequested = true) }
                openCampaign(action.campaignId, createFlow = true)
            }
            is Action.SetMenuVisibility -> update { it.copy(menuVisible = action.visible) }
        }
    }

    /**
     * Each call makes a fresh Pager, so loading restarts at skip 0 with the new criteria.
     * hasCampaigns drops to false until a page of the new filter lists something, and the screen
     * is asked to scroll back to the top. Refreshes of the same filter don't pass through here, so
     * they keep hasCampaigns as it is.
     */
    private fun filter(state: State) {
        hasCampaigns = false
        mutableState.value = state.copy(campaigns = pagedCampaigns(state), scrollToTopRequested = true)
    }

    /**
     * A null bundle does nothing. A toast_message_key becomes a success notification, and a
     * campaign_id opens that campaign, in the create flow only when the referrer is
     * create_campaign_flow; for a bundle with both, the message is emitted first.
     */
    private fun handleBundle(bundle: Bundle?) {
        bundle ?: return
        bundle.getString("toast_message_key")?.let {
            effects.accept(Effect.ShowMessage(InAppNotification.Message(it, InAppNotification.Type.SUCCESS)))
        }
        bundle.getString("campaign_id")?.let { openCampaign(it, createFlow = bundle.getString("referrer") == "create_campaign_flow") }
    }

    /**
     * The progress overlay stays up while the details load and is cleared on success, on a failed
     * Result and on an error alike; both kinds of miss end in the same load-error message.
     */
    private fun openCampaign(campaignId: String, createFlow: Boolean) {
        update { it.copy(showProgressOverlay = true) }
        disposables.add(
            getCampaignDetailsUseCase.fetchByName(campaignId).subscribeOn(uiDispatcher).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { result ->
                    update { it.copy(showProgressOverlay = false) }
                    // The fetched value is read as a Kotlin Result, so a failed one yields null
                    // details and the failure effect.
                    val details = (result as Result<*>).getOrNull() as CampaignDetails?
                    effects.accept(
                        if (details != null) {
                            Effect.LaunchCampaignDetailScreen(details, createFlow)
                        } else {
                            Effect.ShowFailureMessage(R.string.campaigns_load_error)
                        },
                    )
                },
                {
                    update { it.copy(showProgressOverlay = false) }
                    effects.accept(Effect.ShowFailureMessage(R.string.campaigns_load_error))
                },
            ),
        )
    }

    private fun pagedCampaigns(state: State): Flow<PagingData<ValreDex>> {
        val criteria = CampaignFilterCriteria(state.selectedStatus?.validTypeCodes, state.selectedStatus, state.sort)
        // cachedIn(scope) keeps the loaded pages in scope and shares them among collectors, so a
        // recollected flow does not reload from scratch.
        return Pager(PagingConfig(pageSize = PAGE_SIZE, enablePlaceholders = false)) { CampaignPages(criteria) }
            .flow.cachedIn(scope)
    }

    /** Pages of the campaigns matching [criteria]; the key is the number of campaigns to skip. */
    private inner class CampaignPages(private val criteria: CampaignFilterCriteria) : PagingSource<Int, ValreDex>() {
        /**
         * With no refresh key, a refresh or invalidation reloads from skip 0 instead of near the
         * visible items.
         */
        override fun getRefreshKey(state: PagingState<Int, ValreDex>): Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ValreDex> {
            // The first load has no key and starts at 0; later keys are the nextPageIndex that the
            // previous page returned.
            val skip = params.key ?: 0
            val result = getCampaigns.fetchPage(criteria, skip, params.loadSize).subscribeOn(uiDispatcher).await()
            // A failed Result returns a LoadResult.Error straight out of getOrElse, and a success
            // is cast to CampaignsPage.
            val page = (result as Result<*>).getOrElse { return LoadResult.Error(it) } as CampaignsPage
            // Only a non-empty page sets it, so a filter whose pages are all empty leaves it
            // false.
            if (page.campaigns.isNotEmpty()) hasCampaigns = true
            // Paging only runs forward here, hence no prevKey; a null nextPageIndex would end the
            // list.
            return LoadResult.Page(
                data = page.campaigns.map { ValreDex(it, campaignUIRegistry.getDashboardItem(it)) },
                prevKey = null,
                nextKey = page.nextPageIndex,
            )
        }
    }

    /**
     * Disposes the actions, events and pending details subscriptions. The relay still takes
     * actions afterwards, but they are no longer reduced, and the paging flows stay tied to scope.
     */
    fun clear() {
        disposables.clear()
    }

    companion object {
        /**
         * This is the page size asked of the Pager; Paging's default first load is three pages, so
         * the first fetch asks for 60 campaigns.
         */
        const val PAGE_SIZE = 20
    }
}
