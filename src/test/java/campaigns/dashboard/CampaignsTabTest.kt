/*
 * Builds a real DashboardViewModel over the stub gateway, with a UI registry that draws nothing
 * and an entitlement service backed by a preference DataStore in the cache folder. Its paged
 * campaign list is read through a bare PagingDataPresenter. One test seeds a draft and a done
 * newsletter, checks that both appear, then applies the email tab's draft filter and expects only
 * the draft. The other sends two deep links and expects a details screen for the real campaign and
 * a failure message for the unknown id.
 */
package campaigns.dashboard

import analytics.CompositeAnalytics
import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import app.api2.ApiClient
import app.campaign.CampaignDetails
import app.campaign.StatusFilter
import app.campaign.ValreDex
import app.campaign2.CampaignSearchRepository
import app.campaign2.CampaignDetailsFetcher
import app.campaign2.RecentCampaignsQuery
import app.campaign2.ValueSupplier
import app.config.CompositeConfigSource
import app.drasarel.DataStoreEntitlementSource
import app.drasarel.DrasaRelService
import app.provider.IntPreference
import campaign.CampaignStatus
import campaign.CampaignType
import com.melvevex.dmarc.EmailAuthInfoConfig
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Observable
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.gateway.CampaignsEndpoints
import stubs.gateway.GatewayServer

/** The Campaigns tab lists the account's campaigns and narrows them by the chosen status tab. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CampaignsTabTest {

    private val gateway = GatewayServer()
    private val moshi = Moshi.Builder().build()
    private lateinit var client: ApiClient

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = moshi, log = {})
    }

    @After
    fun stop() = gateway.shutdown()

    /**
     * The composables draw nothing and getDashboardItem emits nothing, since only the list's data
     * is under test.
     */
    private val navigator = object : CampaignUIRegistry {
        @Composable
        override fun DashboardItem(valreDex: ValreDex, modifier: Modifier, onThumbnailClicked: () -> Unit, onCampaignStatsAvailable: (Any) -> Unit) {}
        override fun getDashboardItem(campaign: CampaignDetails): Observable<out Any> = Observable.empty()
        @Composable
        override fun DetailsScreen(navHostController: NavHostController, campaign: CampaignDetails, modifier: Modifier, bundle: Bundle?) {}
    }

    private fun dashboard(): DashboardViewModel {
        val app = RuntimeEnvironment.getApplication()
        // The DataStore file sits in its own subfolder of the app's cache folder; the folder is
        // created first so the file has a parent to be written into.
        val dir = File(app.cacheDir, "drasarel").apply { mkdirs() }
        val drasaRel = DrasaRelService(object : DrasaRelService.AllAccountInfo {},
            DataStoreEntitlementSource(PreferenceDataStoreFactory.create { File(dir, "s.preferences_pb") }, moshi),
            CompositeConfigSource(emptyList()), client.accountApi, client.accountServiceLegacy)
        val authGroup = IntPreference(app.getSharedPreferences("t", 0), "group", 0)
        // The value supplier never emits, so anything the view model asks of it stays pending
        // during these tests.
        val useCases = CampaignUseCases(CampaignSearchRepository(client.campaignActivitiesApi), CampaignDetailsFetcher(client.campaignActivitiesApi),
            RecentCampaignsQuery(client.campaignActivitiesApi), ValueSupplier { Observable.never<Any>() })
        return DashboardViewModel(CompositeAnalytics(), CompositeConfigSource(emptyList()), drasaRel,
            EmailAuthInfoConfig.defaultConfig, authGroup, false, navigator, useCases)
    }

    /** The names on the list the tab shows now, once its first page has loaded. */
    private fun shownNames(vm: DashboardViewModel): List<String> {
        // The presenter ignores per-item events; only snapshot() and the load states are read.
        val presenter = object : PagingDataPresenter<ValreDex>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<ValreDex>) {}
        }
        var loaded = false
        // loaded turns true once neither the combined refresh nor the source refresh is in the
        // Loading state.
        presenter.addLoadStateListener { loaded = it.refresh !is LoadState.Loading && it.source.refresh !is LoadState.Loading }
        val job: Job = vm.viewModelScope.launch {
            // The campaigns flow is taken from the state's current value when the coroutine
            // starts, so a call made after a filter change collects that filter's data.
            // collectLatest drops an older PagingData as soon as a new one arrives.
            vm.state.stateFlow.value.campaigns.collectLatest { data: PagingData<ValreDex> -> presenter.collectFrom(data) }
        }
        // Runs up to 300 rounds. Each round runs pending main-looper work and, while the refresh
        // is still loading, sleeps 10 ms, so the sleeping adds up to about three seconds at most.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (loaded && presenter.loadStateFlow.value?.refresh !is LoadState.Loading) return@repeat
            Thread.sleep(10)
        }
        // Cancelling stops the collection, so it does not go on running after the names have been
        // read.
        job.cancel()
        return presenter.snapshot().items.map { it.campaignDetails.name }
    }

    @Test
    fun theTabListsEveryCampaignAndAStatusTabNarrowsTheList() {
        CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1")["type"] = CampaignType.NEWSLETTER.code
        CampaignsEndpoints.createEmail(gateway.store, "Summer sale", "tpl-1").also {
            it["type"] = CampaignType.NEWSLETTER.code
            it["currentStatus"] = CampaignStatus.DONE.code
        }
        val vm = dashboard()

        assertEquals(setOf("Spring sale", "Summer sale"), shownNames(vm).toSet())

        // Picks the email tab's chip whose status list is exactly DRAFT; Summer sale, marked DONE,
        // should then drop out of the list.
        val draftTab = tabFilters.getValue("email").first { (it.value as StatusFilter).status == listOf(CampaignStatus.DRAFT) }
        vm.state.actions.accept(CampaignListViewModel.Action.SetStatusFilter(draftTab.value as StatusFilter))

        assertEquals(listOf("Spring sale"), shownNames(vm))
    }

    @Test
    fun aDeepLinkedCampaignOpensItsDetailsAndAnUnknownOneReportsTheFailure() {
        val campaignId = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1")["campaignId"] as String
        val list = dashboard().state
        val effects = list.events().test()

        list.actions.accept(CampaignListViewModel.Action.DeepLink(Bundle().apply { putString("campaign_id", campaignId) }))
        list.actions.accept(CampaignListViewModel.Action.DeepLink(Bundle().apply { putString("campaign_id", "gone") }))

        // Polls up to 200 times, 25 ms apart, until both deep-link effects have arrived, idling
        // the main looper each round.
        repeat(200) { if (effects.values().size < 2) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle() } } // the results come on the main thread
        // The order of the effects is not assumed: the launch effect is found by its type, and the
        // failure is whichever other effect remains.
        val opened = effects.values().filterIsInstance<CampaignListViewModel.Effect.LaunchCampaignDetailScreen>().single()
        // createFlow is expected to be false for a campaign opened from a deep link.
        assertEquals("Spring sale" to false, opened.campaignDetails.name to opened.createFlow)
        assertTrue(effects.values().single { it !== opened } is CampaignListViewModel.Effect.ShowFailureMessage)
    }
}
