package campaigns.dashboard

import analytics.CompositeAnalytics
import android.app.Application
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.navigation.NavHostController
import app.api2.ApiClient
import app.campaign.CampaignDetails
import app.campaign.ValreDex
import app.campaign2.CampaignDetailsFetcher
import app.campaign2.CampaignSearchRepository
import app.campaign2.RecentCampaignsQuery
import app.campaign2.ValueSupplier
import app.config.CompositeConfigSource
import app.drasarel.DataStoreEntitlementSource
import app.drasarel.DrasaRelService
import app.provider.Preference
import campaign.CampaignType
import com.melvevex.dmarc.EmailAuthInfoConfig
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Observable
import java.io.File
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.gateway.CampaignsEndpoints
import stubs.gateway.GatewayServer

/** Job 13 on screen: the Campaigns tab draws each campaign of the account and opens the tapped one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CampaignsDashboardScreenTest {

    @get:Rule
    val compose = createEmptyComposeRule()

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

    private val navigator = object : CampaignNavigator {
        @Composable
        override fun DashboardItem(valreDex: ValreDex, modifier: Modifier, onThumbnailClicked: () -> Unit, onCampaignStatsAvailable: (Any) -> Unit) {
            Text(valreDex.campaignDetails.name, modifier)
        }
        override fun getDashboardItem(campaign: CampaignDetails): Observable<out Any> = Observable.empty()
        @Composable
        override fun DetailsScreen(navHostController: NavHostController, campaign: CampaignDetails, modifier: Modifier, bundle: Bundle?) {}
    }

    private fun campaignList(): CampaignListViewModel {
        val app = RuntimeEnvironment.getApplication()
        val dir = kotlin.io.path.createTempDirectory("drasarel").toFile() // one DataStore per file in the process
        val drasaRel = DrasaRelService(object : DrasaRelService.AllAccountInfo {},
            DataStoreEntitlementSource(PreferenceDataStoreFactory.create { File(dir, "s.preferences_pb") }, moshi),
            CompositeConfigSource(emptyList()), client.accountApi, client.accountServiceLegacy)
        val authGroup = object : Preference<Boolean>(app.getSharedPreferences("t", 0), "group", false,
            { p, k, d -> p.getBoolean(k, d) }, { e, k, v -> e.putBoolean(k, v) }) {}
        val useCases = CampaignUseCases(CampaignSearchRepository(client.campaignActivitiesApi), CampaignDetailsFetcher(client.campaignActivitiesApi),
            RecentCampaignsQuery(client.campaignActivitiesApi), ValueSupplier { Observable.never<Any>() })
        return DashboardViewModel(CompositeAnalytics(), CompositeConfigSource(emptyList()), drasaRel,
            EmailAuthInfoConfig.defaultConfig, authGroup, false, navigator, useCases).state
    }

    @Test
    fun theScreenDrawsTheAccountsCampaignsAndOpensTheTappedOne() {
        CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1")["type"] = CampaignType.NEWSLETTER.code
        CampaignsEndpoints.createEmail(gateway.store, "Summer sale", "tpl-1")["type"] = CampaignType.NEWSLETTER.code
        val vm = campaignList()
        var opened: CampaignDetails? = null

        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            CompositionLocalProvider(LocalCampaignNavigator provides navigator) {
                CampaignsDashboardScreen(vm, null, {}, {}, { opened = it })
            }
        }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Summer sale").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Spring sale").assertExists()
        compose.onNodeWithText("Summer sale").performClick()

        assertEquals("Summer sale", opened?.name)
    }
}
