package app.schedule.ui

import analytics.CompositeAnalytics
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.rememberNavController
import app.account.AccountStatus
import app.account.AccountStatusAdapter
import app.api2.ApiClient
import app.campaign.CampaignPrivileges
import app.campaign2.ActivityQuery
import app.campaign2.CampaignActivityFetcher
import app.campaign2.DeferredRequest
import app.campaign2.EmailSendAllowanceFetcher
import app.campaign2.PairSearch
import app.campaign2.RawFetcher
import app.campaign2.ResourceLoader
import app.campaign2.SessionFetcher
import app.compose.FooterInfo
import app.config.CompositeConfigSource
import app.contacts3.ContactFilter
import app.di.AccountPrefs
import app.drasarel.DrasaRelFactory
import app.drasarel.DrasaRelService
import app.email.TemplateFactory
import app.provider.AccountPreferenceFactory
import app.provider.AccountPreferences
import app.service.ServiceFactory
import campaign.CampaignStatus
import campaign.CampaignType
import campaign.content.CampaignManager
import campaign.content.EditorCampaign
import com.melvevex.appconnect.Account
import com.melvevex.dmarc.EmailAuthInfoConfig
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.lang.reflect.Proxy
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import refresh.Builder
import stubs.gateway.CampaignsEndpoints
import stubs.gateway.GatewayServer

/** Scheduling an email campaign from its schedule screen: the schedule is stored at the gateway only within the plan. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScheduleCampaignScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val gateway = GatewayServer()
    private val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .add { type, _, m -> if (type == AccountStatus::class.java) AccountStatusAdapter(m) else null }.build()
    private lateinit var client: ApiClient

    @Suppress("UNCHECKED_CAST")
    private fun <T> nothing(type: Class<T>): T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null } as T

    @Before
    fun start() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = moshi, log = {})
    }

    @After
    fun stop() {
        gateway.shutdown()
        RxJavaPlugins.reset()
    }

    private fun allowance(allowed: Boolean) = gateway.store.put("entitlements", mutableMapOf("id" to "e1", "owner" to "ann",
        "feature" to "STANDARD_CAMPAIGNS", "activity" to "SEND", "available" to true, "allowed" to allowed, "remaining" to 10))

    private fun show(campaign: Map<String, Any?>, backs: MutableList<Unit>): CampaignEditViewModel {
        val app = RuntimeEnvironment.getApplication()
        val prefs = AccountPreferences(Account("ann"), app)
        val config = CompositeConfigSource(emptyList())
        val drasaRel = DrasaRelFactory.createDrasaRel(app, object : DrasaRelService.AllAccountInfo {},
            DrasaRelFactory.createDrasaRelStore(DrasaRelFactory.createDataStore(app, Account("ann")), moshi),
            config, client.accountApi, client.accountServiceLegacy)
        val changes = PublishSubject.create<app.changeevent.ChangeEvent>()
        val editorCampaign = EditorCampaign(campaign["campaignId"] as String, campaign["name"] as String, CampaignType.NEWSLETTER,
            CampaignStatus.DRAFT, Date(), Date(), campaign["primaryActivityId"] as String, false, Date(), null, null, null)
        val screen = CampaignEditViewModel(
            CompositeAnalytics(), drasaRel, config, EmailAuthInfoConfig.defaultConfig,
            AccountPreferenceFactory.emailAuthGroupKey(prefs), AccountPreferenceFactory.accountInformationSummary(prefs, moshi),
            AccountPreferenceFactory.accountStatus(prefs, moshi), AccountPreferenceFactory.accountEmails(prefs, moshi),
            nothing(ServiceFactory::class.java), AccountPrefs(moshi, prefs), CampaignActivityFetcher(client.obriLixApi),
            CampaignManager(client.campaignActivitiesApi, client.obriLixApi, client.authoringApi, client.trackingApi, changes),
            nothing(DeferredRequest::class.java), nothing(TemplateFactory::class.java), nothing(RawFetcher::class.java),
            nothing(Builder::class.java), nothing(ContactFilter::class.java), nothing(ActivityQuery::class.java),
            nothing(ResourceLoader::class.java), nothing(SessionFetcher::class.java), nothing(PairSearch::class.java),
            EmailSendAllowanceFetcher(drasaRel), CampaignPrivileges(true, true, true, true, true, true, true, true),
            false, SendActionType.SCHEDULE, moshi, CoroutineScope(Dispatchers.Main),
            initialState = CampaignEditViewModel.ScheduleData(editorCampaign, FooterInfo.fromAccountInfo(null)),
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ScheduleCampaignScreen(state = screen, navController = rememberNavController(), onBackPress = { backs += Unit })
        }
        return screen
    }

    @Test
    fun withoutSendsLeftNothingIsScheduled() {
        allowance(false)
        val campaign = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1",
            mapOf("subject" to "Shoes on sale", "contact_list_ids" to listOf("list-1")))
        val backs = mutableListOf<Unit>()
        show(campaign, backs)
        compose.waitForIdle()

        compose.onNodeWithText("Schedule").performClick()
        compose.waitForIdle()

        compose.onNodeWithText("Your plan has no email sends left.", useUnmergedTree = true).assertExists()
        assertEquals(emptyMap<String, Any?>(), gateway.store.table("email_schedules").toMap())
        assertEquals(emptyList<Unit>(), backs)
    }
}
