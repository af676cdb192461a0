/*
 * Builds TemplatePickerViewModel2 on TemplatesUseCase and TemplatePreviewFetcher over a signed-in
 * ApiClient, with its other collaborators given fixed values, and checks the offered templates and
 * one preview. start() seeds a template package document and one template with rendered content in
 * the gateway store. It also routes Schedulers.io() to the trampoline, so work scheduled there
 * runs on the calling thread. The test reads currentState and the collected effects straight after
 * each action, with no waiting. stop() resets RxJavaPlugins so the handler does not carry over
 * into other tests.
 */
package app.campaign2

import analytics.CompositeAnalytics
import android.app.Application
import app.account.AccountStatus
import app.account.AccountStatusAdapter
import app.api2.ApiClient
import app.campaigns.picker.CampaignDraft
import app.config.CompositeConfigSource
import app.provider.AccountPreferenceFactory
import app.provider.AccountPreferences
import com.melvevex.account.AccountEmail
import com.melvevex.appconnect.Account
import com.melvevex.managers.campaigns.combo.CombinationPostDraft
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Date
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer
import templatepicker.TemplatePickerViewModel2

/** The templates offered when an email campaign is created, and a template's preview, come from the gateway's template packages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TemplatesUseCaseTest {
    private val gateway = GatewayServer()
    /**
     * JSON dates are parsed as RFC 3339, and AccountStatus gets its own adapter through a factory
     * that returns null for every other type.
     */
    private val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .add { type, _, m -> if (type == AccountStatus::class.java) AccountStatusAdapter(m) else null }.build()
    private lateinit var client: ApiClient

    /**
     * A CampaignDraft with nothing in it: settings never emits, the values are empty or null, and
     * each setter does nothing.
     */
    private object Drafts : CampaignDraft {
        override val settings: Observable<Int> = Observable.never()
        override val draft: CombinationPostDraft? = null
        override val title: String? = null
        override val subject: String? = null
        override val recipients: List<AccountEmail> = emptyList()
        override val isSaved = false
        override fun setDraft(value: CombinationPostDraft?) {}
        override fun setRecipients(value: List<AccountEmail>) {}
        override fun setSaved(value: Boolean) {}
        override fun setSubject(value: String?) {}
        override fun setTitle(value: String?) {}
    }

    /**
     * Each template gets a created_at date and an authoring_system that defaults to 9; because
     * tags is a vararg after that default, passing tags means passing system too, as in
     * template("survey", 9, "feedback").
     */
    private fun template(id: String, system: Int = 9, vararg tags: String) = mapOf("id" to id, "name" to "Template $id",
        "authoring_system" to system, "tags" to tags.map { mapOf("name" to it) }, "created_at" to "2026-01-05T10:00:00Z")

    @Before
    fun start() {
        // Set before the gateway and client start, and undone in stop().
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = moshi, log = {})
        // The base packages are Legacy and CPE-All, followed by one partner package and one
        // account package; set against the expected list, the ones not offered are legacy, old
        // (authoring_system 3), survey (tagged feedback), and the account package's second news.
        gateway.store.put("templatePackages", mutableMapOf("id" to "Released",
            "base" to listOf(mapOf("name" to "Legacy", "templates" to listOf(template("legacy"))),
                mapOf("name" to "CPE-All", "templates" to listOf(template("news"), template("old", system = 3), template("survey", 9, "feedback")))),
            "partners" to listOf(mapOf("name" to "Partner", "templates" to listOf(template("partner")))),
            "accounts" to listOf(mapOf("name" to "Mine", "templates" to listOf(template("mine"), template("news"))))))
        // Only news has a template row with rendered_content, and the preview below reads that
        // row.
        gateway.store.put("templates", mutableMapOf("id" to "news", "name" to "Template news", "created_at" to "2026-01-05T10:00:00Z",
            "updated_at" to "2026-01-05T10:00:00Z", "rendered_content" to "<html>News</html>"))
    }

    @After
    fun stop() {
        gateway.shutdown()
        RxJavaPlugins.reset()
    }

    @Test
    fun thePickerOffersTheEmailTemplatesInPackageOrderAndPreviewsOne() {
        // KeyFetcher answers false, MapSupplier gives an empty map, and backgroundScheduler is the
        // trampoline, so the picker's own scheduling is synchronous as well.
        val picker = TemplatePickerViewModel2(
            CompositeAnalytics(),
            AccountPreferenceFactory.accountInformationSummary(AccountPreferences(Account("ann"), RuntimeEnvironment.getApplication()), moshi),
            Drafts,
            TemplatesUseCase(client.authoringApi),
            TemplatePreviewFetcher(client.authoringApi),
            KeyFetcher { Single.just(false) },
            ObriLixCreator(client.obriLixApi, PublishSubject.create()),
            MapSupplier { emptyMap<String, String>() },
            CompositeConfigSource(emptyList()),
            backgroundScheduler = Schedulers.trampoline(),
        )
        // Effects are collected in arrival order, so last() below is the newest one.
        val effects = mutableListOf<TemplatePickerViewModel2.Effect>()
        picker.effects.subscribe { effects += it }

        picker.actions.accept(TemplatePickerViewModel2.Action.EnterScreen)
        // news from CPE-All comes first, then partner, then mine, following the package order.
        assertEquals(listOf("news", "partner", "mine"), picker.currentState.templates!!.map { it.id })

        picker.actions.accept(TemplatePickerViewModel2.Action.Preview("news", "Template news"))
        // The preview effect carries the template's rendered HTML, its id and its name.
        assertEquals(TemplatePickerViewModel2.Effect.Preview("<html>News</html>", "news", "Template news"), effects.last())
    }
}
