package app.schedule.ui

import analytics.CompositeAnalytics
import android.app.Application
import app.account.AccountStatus
import app.account.AccountStatusAdapter
import app.account2.GetAccountEmailAddresses
import app.account2.SendVerificationEmail
import app.api2.ApiClient
import app.campaign.CampaignPrivileges
import app.campaign2.ActivityQuery
import app.campaign2.CampaignActivityFetcher
import app.campaign2.EmailSendAllowanceFetcher
import app.campaign2.PairSearch
import app.campaign2.ResendActivityUseCase
import app.campaign2.ResourceLoader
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
import com.melvevex.toolkit.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import io.reactivex.rxjava3.subjects.PublishSubject
import java.lang.reflect.Proxy
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import refresh.Builder
import stubs.gateway.CampaignsEndpoints
import stubs.gateway.GatewayServer

/**
 * Job 23: the schedule step (routes `schedule`, `sendNow`) stores a draft's schedule at the gateway or sends it, within the
 * plan's email sends. Job 24: on a resend route it schedules the sent email's resend to its non-openers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScheduleCampaignTest {
    private val gateway = GatewayServer().also { it.start() }
    private val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .add { type, _, m -> if (type == AccountStatus::class.java) AccountStatusAdapter(m) else null }.build()
    private val client = gateway.store.addUser("ann", "secret").let {
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE, moshi = moshi, log = {})
    }

    @After
    fun stop() = gateway.shutdown()

    @Suppress("UNCHECKED_CAST")
    private fun <T> nothing(type: Class<T>): T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null } as T

    private fun sendsLeft(allowed: Boolean) = gateway.store.put("entitlements", mutableMapOf("id" to "e1", "owner" to "ann",
        "feature" to "STANDARD_CAMPAIGNS", "activity" to "SEND", "available" to true, "allowed" to allowed, "remaining" to 10))

    private fun scheduleStep(campaign: Map<String, Any?>, type: SendActionType = SendActionType.SCHEDULE, sentAt: Date? = null): CampaignEditViewModel {
        val app = RuntimeEnvironment.getApplication()
        val prefs = AccountPreferences(Account("ann"), app)
        val config = CompositeConfigSource(emptyList())
        val drasaRel = DrasaRelFactory.createDrasaRel(app, object : DrasaRelService.AllAccountInfo {},
            DrasaRelFactory.createDrasaRelStore(DrasaRelFactory.createDataStore(app, Account("ann")), moshi),
            config, client.accountApi, client.accountServiceLegacy)
        val editorCampaign = EditorCampaign(campaign["campaignId"] as String, campaign["name"] as String, CampaignType.NEWSLETTER,
            CampaignStatus.DRAFT, Date(), Date(), campaign["primaryActivityId"] as String, false, Date(), null, null, sentAt)
        return CampaignEditViewModel(
            CompositeAnalytics(), drasaRel, config, EmailAuthInfoConfig.defaultConfig,
            AccountPreferenceFactory.emailAuthGroupKey(prefs), AccountPreferenceFactory.accountInformationSummary(prefs, moshi),
            AccountPreferenceFactory.accountStatus(prefs, moshi), AccountPreferenceFactory.accountEmails(prefs, moshi),
            nothing(ServiceFactory::class.java), AccountPrefs(moshi, prefs), CampaignActivityFetcher(client.obriLixApi),
            CampaignManager(client.campaignActivitiesApi, client.obriLixApi, client.authoringApi, client.trackingApi, PublishSubject.create()),
            nothing(GetAccountEmailAddresses::class.java), nothing(TemplateFactory::class.java), nothing(SendVerificationEmail::class.java),
            nothing(Builder::class.java), nothing(ContactFilter::class.java), nothing(ActivityQuery::class.java),
            nothing(ResourceLoader::class.java), ResendActivityUseCase(client.obriLixApi, CampaignActivityFetcher(client.obriLixApi), PublishSubject.create()), nothing(PairSearch::class.java),
            EmailSendAllowanceFetcher(drasaRel), CampaignPrivileges(true, true, true, true, true, true, true, true),
            false, type, moshi, CoroutineScope(Dispatchers.IO),
            initialState = CampaignEditViewModel.ScheduleData(editorCampaign, FooterInfo.fromAccountInfo(null)),
        )
    }

    private fun await(what: String, condition: () -> Boolean) {
        repeat(500) { if (condition()) return; Thread.sleep(20) }
        throw AssertionError("timed out: $what")
    }

    private fun confirm(campaign: Map<String, Any?>, at: Date, type: SendActionType = SendActionType.SCHEDULE): CampaignEditViewModel = scheduleStep(campaign, type).apply {
        await("activity loaded") { state.value.activity != null && !state.value.isLoading }
        actions.accept(CampaignEditViewModel.EditorAction.SetScheduleDate(at))
        actions.accept(CampaignEditViewModel.EditorAction.Confirm)
    }

    private val campaign = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1",
        mapOf("subject" to "Shoes on sale", "contact_list_ids" to listOf("list-1")))
    private val activityId = campaign["primaryActivityId"] as String
    private val at = Date(System.currentTimeMillis() + 2 * 86_400_000L)

    @Test
    fun aDraftIsScheduledAtTheGatewayForTheChosenDate() {
        sendsLeft(true)
        val step = confirm(campaign, at)
        await("schedule stored") { gateway.store.table("email_schedules")[activityId] != null }
        assertEquals(at.time / 1000, java.time.Instant.parse(gateway.store.table("email_schedules")[activityId]!!["scheduled_date"] as String).epochSecond)
        await("step done") { !step.state.value.isLoading }
        assertNull(step.state.value.errorRes)
    }

    @Test
    fun withoutSendsLeftNothingIsScheduled() {
        sendsLeft(false)
        val step = confirm(campaign, at)
        await("refusal") { step.state.value.errorRes != null }
        assertEquals(R.string.schedule_send_allowance_used, step.state.value.errorRes)
        assertNull(gateway.store.table("email_schedules")[activityId])
    }

    @Test
    fun sendNowSendsTheDraftAtOnce() {
        sendsLeft(true)
        val step = confirm(campaign, at, SendActionType.SEND_NOW)
        await("sent") { gateway.store.table("email_sends").values.any { it["activity_id"] == activityId } }
        assertNull(gateway.store.table("email_schedules")[activityId])
        await("step done") { !step.state.value.isLoading }
        assertNull(step.state.value.errorRes)
    }

    @Test
    fun aResendToNonOpenersIsScheduledAtTheGateway() {
        sendsLeft(true)
        val sent = Date(System.currentTimeMillis() - 3_600_000L)
        gateway.store.table("campaigns")[campaign["campaignId"]]!!["currentStatus"] = CampaignsEndpoints.DONE
        val step = scheduleStep(campaign, SendActionType.RESEND_NON_OPENERS, sentAt = sent).apply {
            await("activity loaded") { state.value.activity != null && !state.value.isLoading }
            actions.accept(CampaignEditViewModel.EditorAction.SetSetting(CampaignEditViewModel.Setting.SUBJECT, "Shoes: last days"))
            actions.accept(CampaignEditViewModel.EditorAction.SetScheduleDate(at))
            actions.accept(CampaignEditViewModel.EditorAction.Confirm)
        }
        await("resend stored") { gateway.store.table("email_resends").values.any { it["activity_id"] == activityId } }
        val resend = gateway.store.table("email_resends").values.single()
        assertEquals("Shoes: last days", resend["resend_subject"])
        assertEquals(((at.time - sent.time) / 60_000).toInt(), (resend["delay_minutes"] as Number).toInt())
        await("step done") { !step.state.value.isLoading }
        assertNull(step.state.value.errorRes)
    }
}
