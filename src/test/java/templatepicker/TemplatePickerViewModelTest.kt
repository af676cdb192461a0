/*
 * Tests TemplatePickerViewModel2 against an in-process GatewayServer, so campaign creation writes
 * real rows that the tests can read back. Setup starts the server, signs a user in and builds an
 * ApiClient with that user's token. It then wires the view model with a fixed list of two
 * templates, a name check and a creator that both call that client, and a trampoline background
 * scheduler. Each test pushes actions into picker.actions, and every effect lands in the effects
 * list. Because all schedulers run on the calling thread, each action has finished before the next
 * assertion runs, and the tests check both the effects and the server's tables.
 */
package templatepicker

import analytics.CompositeAnalytics
import android.app.Application
import app.api2.ApiClient
import app.campaign2.CampaignNameExists
import app.campaign2.KeyFetcher
import app.campaign2.MapSupplier
import app.campaign2.ObriLixCreator
import app.campaign2.ResultSupplier
import app.campaigns.picker.CampaignDraft
import app.config.CompositeConfigSource
import app.provider.AccountPreferenceFactory
import app.provider.AccountPreferences
import campaign.content.Template
import com.melvevex.account.AccountEmail
import com.melvevex.appconnect.Account
import com.melvevex.managers.campaigns.combo.CombinationPostDraft
import com.melvevex.toolkit.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import app.account.AccountStatusAdapter
import app.account.AccountStatus
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer
import java.util.Date

/** Creating an email campaign from a chosen template: the name is checked, the campaign made, and the editor opens on it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TemplatePickerViewModelTest {
    /**
     * JUnit makes a new test-class instance for each test method, so each test gets its own server
     * and starts with empty tables.
     */
    private val gateway = GatewayServer()
    private lateinit var picker: TemplatePickerViewModel2
    /**
     * Filled by the subscription in start() and read by the assertions; a test clears it to see
     * only the effects of later actions.
     */
    private val effects = mutableListOf<TemplatePickerViewModel2.Effect>()

    /**
     * A CampaignDraft stub: settings never emits, every setter except setSaved ignores its value,
     * and only the saved flag keeps state.
     */
    private class Drafts : CampaignDraft {
        override val settings: Observable<Int> = Observable.never()
        override val draft: CombinationPostDraft? = null
        override val title: String? = null
        override val subject: String? = null
        override val recipients: List<AccountEmail> = emptyList()
        private var saved = false
        override val isSaved get() = saved
        override fun setDraft(value: CombinationPostDraft?) {}
        override fun setRecipients(value: List<AccountEmail>) {}
        override fun setSaved(value: Boolean) { saved = value }
        override fun setSubject(value: String?) {}
        override fun setTitle(value: String?) {}
    }

    @Before
    fun start() {
        // The gateway client's calls run on the io scheduler; here they run in the calling thread.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // The server must be started before its store is used to add and sign in the user.
        gateway.start()
        gateway.store.addUser("ann", "secret")
        // The token is read once here and the client's token provider returns it on every request;
        // the !! makes setup fail at once if sign-in returns null.
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        // Dates are read as RFC 3339, and the factory supplies AccountStatusAdapter only for
        // AccountStatus; for other types it returns null, so Moshi uses its normal adapters.
        val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .add { type, _, m -> if (type == AccountStatus::class.java) AccountStatusAdapter(m) else null }.build()
        // HTTP logging is set to NONE and the log lambda drops its input, so test output stays
        // quiet.
        val api = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = moshi, log = {})
        val templates = listOf(
            Template(id = "t-news", name = "Newsletter", createdAt = Date()),
            Template(id = "t-sale", name = "Spring sale", createdAt = Date()),
        )
        // The name check asks the server, so a campaign created earlier in the same test counts as
        // a taken name.
        val nameExists = CampaignNameExists(api.campaignActivitiesApi)
        // The background scheduler is trampolined as well, so the view model's own work also
        // finishes inside each accept() call.
        picker = TemplatePickerViewModel2(
            CompositeAnalytics(),
            AccountPreferenceFactory.accountInformationSummary(
                AccountPreferences(Account("ann"), RuntimeEnvironment.getApplication()), moshi),
            Drafts(),
            ResultSupplier { Single.just(Result.success(templates)) },
            { id -> Single.just(Result.success("<html>$id</html>")) },
            KeyFetcher { name -> nameExists.exists(name) },
            ObriLixCreator(api.obriLixApi, PublishSubject.create()),
            MapSupplier { emptyMap<String, String>() },
            CompositeConfigSource(emptyList()),
            backgroundScheduler = Schedulers.trampoline(),
        )
        // Subscribing before any action is sent ensures no effect is missed.
        picker.effects.subscribe { effects += it }
    }

    @After
    fun stop() {
        // Shutdown and the plugin reset stop the io-scheduler override and the server from
        // carrying over into the next test.
        gateway.shutdown()
        RxJavaPlugins.reset()
    }

    @Test
    fun aChosenTemplateBecomesANewCampaignThatOpensInTheEditor() {
        // Entering the screen loads the two templates from the ResultSupplier into currentState.
        picker.actions.accept(TemplatePickerViewModel2.Action.EnterScreen)
        assertEquals(2, picker.currentState.templates!!.size)

        picker.actions.accept(TemplatePickerViewModel2.Action.CreateObriLix("May news", "t-news"))

        // single() fails if the editor launch was emitted zero times or more than once.
        val editor = effects.filterIsInstance<TemplatePickerViewModel2.Effect.LaunchEmailEditor>().single()
        assertEquals("May news", editor.campaignName)
        // The ids in the effect must be real keys in the server's tables. The !! fails if no row
        // exists.
        val campaign = gateway.store.table("campaigns")[editor.campaignId]!!
        assertEquals("May news", campaign["name"])
        val activity = gateway.store.table("email_activities")[editor.activityId]!!
        assertEquals("t-news", activity["template_id"])
        // The editor has to open the document the server created for this activity.
        assertEquals(activity["document_id"], editor.documentId)
    }

    @Test
    fun aTakenNameAsksForAnotherAndCreatesNothing() {
        picker.actions.accept(TemplatePickerViewModel2.Action.EnterScreen)
        // The first create stores "May news", so the second create below, with the same name and
        // another template, finds the name taken.
        picker.actions.accept(TemplatePickerViewModel2.Action.CreateObriLix("May news", "t-news"))
        // Only the effects of the second create are checked.
        effects.clear()

        picker.actions.accept(TemplatePickerViewModel2.Action.CreateObriLix("May news", "t-sale"))

        assertEquals(listOf(TemplatePickerViewModel2.Effect.LaunchCreateEmailFlow(R.string.error_campaign_name_exists)), effects)
        // Still one campaign, so the refused create left nothing on the server.
        assertEquals(1, gateway.store.table("campaigns").size)
    }

    @Test
    fun aNameWithEmojiIsRefusedBeforeAnyCall() {
        // No EnterScreen is sent and the campaigns table stays empty, which shows the emoji check
        // happens before the name check and before any create call.
        picker.actions.accept(TemplatePickerViewModel2.Action.CreateObriLix("Sale \uD83D\uDE00", "t-sale"))
        assertEquals(listOf(TemplatePickerViewModel2.Effect.LaunchCreateEmailFlow(R.string.error_campaign_name_emoji)), effects)
        assertTrue(gateway.store.table("campaigns").isEmpty())
    }
}
