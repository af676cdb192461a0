/*
 * Draws the AI content generator screen inside a one-route NavHost in a bare activity, against a
 * view model whose services talk to a `GatewayServer` over an `ApiClient`. Each test calls
 * `viewModel` to seed a user and an AI entitlement, sign in and wire the account state and
 * services. It then calls `show` to draw the screen, types a topic, waits for Generate to be
 * enabled and taps it. The helpers that wait push Compose snapshot notifications and idle the main
 * looper on every poll, because state changes and effects reach the screen only that way. The
 * route's callback stores its arguments in `edited`, where the email test reads them.
 */
package contentgenerator

import account2.AccountState
import account2.UserAccountInfoManager
import analytics.CompositeAnalytics
import android.app.Application
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.account.AccountStatus
import app.account.AccountStatusAdapter
import app.accounts.AccountStore
import app.accounts.AccountPrefs as StoredAccounts
import app.api2.ApiClient
import app.config.CompositeConfigSource
import app.di.AccountPrefs
import app.di.AccountSessionManager
import app.generator.UserAccess
import app.inputs.CampaignType
import app.provider.AccountPreferenceFactory
import app.provider.AccountPreferences
import app.telronia.EmailPreviewService
import app.telronia.ObriLixService
import app.telronia.TextAndImageService
import app.telronia.TextOnlyService
import com.melvevex.appconnect.Account
import com.melvevex.appgateway.contentoptimization.emailgen.GeneratedObriLix
import com.melvevex.content.generator.model.ContentGeneratorConfig
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import io.reactivex.rxjava3.subjects.PublishSubject
import ixvitra.BrandColorsProvider
import ixvitra.LanreZoAssetsProvider
import java.util.Date
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.gateway.GatewayServer

/** The AI content generator screen, drawn as its route draws it, generating against the gateway stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentGeneratorScreenTest {
    /**
     * An empty rule owns no activity. `show` builds its own activity with Robolectric, and the
     * rule finds its composition through it.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * JUnit makes a new instance for each test method, so each test gets its own server and store,
     * shut down in `stop`.
     */
    private val gateway = GatewayServer().apply { start() }

    @After
    fun stop() = gateway.shutdown()

    /**
     * `remaining` becomes the entitlement's remaining count. `accountId` is what all four AI
     * services are handed through their lambdas.
     */
    private fun viewModel(remaining: Int, accountId: String = "acct-1"): ContentGeneratorViewModel {
        // The user must be added before `signIn` below. Its result is forced with !!, so a failed
        // sign-in ends the test here with a NullPointerException.
        gateway.store.addUser("ann", "secret")
        // The row is available and allowed, with only the remaining count varying. The
        // zero-allowance test relies on `remaining = 0` here.
        gateway.store.put("entitlements", mutableMapOf("id" to "e1", "owner" to "ann", "feature" to "AI_CONTENT_GENERATION_GENERAL",
            "activity" to "BASE", "available" to true, "allowed" to true, "remaining" to remaining))
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        // The factory lambda returns `AccountStatusAdapter` only for `AccountStatus` and null for
        // every other type, so Moshi falls back to its other adapters for those types.
        val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .add { type, _, m -> if (type == AccountStatus::class.java) AccountStatusAdapter(m) else null }.build()
        // The token lambda returns the one token captured above, so every request carries that
        // sign-in.
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = moshi, log = {})
        val app = RuntimeEnvironment.getApplication()
        val prefs = AccountPreferences(Account("ann"), app)
        val f = AccountPreferenceFactory
        // `AccountState` is assembled from the user's stored preferences. The status is set to
        // Open right after.
        val state = AccountState(f.accountStatus(prefs, moshi), f.accountInformationSummary(prefs, moshi), f.accountEmails(prefs, moshi),
            f.privileges(prefs), f.entitlements(prefs, moshi), f.lanreZoAssets(prefs, moshi))
        state.accountStatus.set(AccountStatus.Open)
        // The session keeps its accounts in the "accounts" shared preferences of the test
        // application.
        val session = AccountSessionManager(AccountStore(StoredAccounts(app.getSharedPreferences("accounts", Context.MODE_PRIVATE), moshi)), client.accountBlockedApi)
        val access = UserAccountInfoManager(session, AccountPrefs(moshi, prefs), state, client.accountServiceLegacy, client.accountApi,
            CompositeAnalytics(), CompositeConfigSource(emptyList()), state.lanreZoAssetsPref,
            BrandColorsProvider(client.lanreZoService), LanreZoAssetsProvider(client.lanreZoService))
        // All four services share the one content-optimization API and the same account-id lambda.
        val api = client.contentOptimizationApi
        return ContentGeneratorViewModel(CompositeAnalytics(), TextOnlyService({ accountId }, api), TextAndImageService({ accountId }, api),
            EmailPreviewService({ accountId }, api), ObriLixService({ accountId }, PublishSubject.create(), api), access,
            UserAccess(true), ContentGeneratorConfig.default, state.accountStatus)
    }

    /**
     * Null until the route's callback runs. Since each test has a fresh instance, a non-null value
     * shows that the callback ran in this test.
     */
    private var edited: Triple<GeneratedObriLix, String, CampaignType>? = null

    /**
     * `enabled` is passed to the screen unchanged. Returning `vm` lets callers chain `show` into
     * `chooseTextOnly`.
     */
    private fun show(vm: ContentGeneratorViewModel, enabled: Boolean): ContentGeneratorViewModel {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            val nav = rememberNavController()
            NavHost(nav, "contentGenerator") {
                composable("contentGenerator") {
                    ContentGeneratorScreen(vm, nav, enabled) { campaign, name, type -> edited = Triple(campaign, name, type) }
                }
            }
        }
        // The screen's title appearing within 10 seconds marks the route as drawn. The later
        // lookups depend on that.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("AI content generator").fetchSemanticsNodes().isNotEmpty() }
        return vm
    }

    /**
     * The view model takes a tap's action at once but may apply its state change behind answers still arriving on
     * request threads, and Generate reads the format from that state: the choice is waited for before Generate.
     */
    private fun chooseTextOnly(vm: ContentGeneratorViewModel) {
        // the segment is narrow and its label is cut to fit, so a touch at its middle can miss: its click is invoked
        compose.onNodeWithText("Generate text only").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        // Waiting on `currentState` rather than on the UI makes sure the TEXT choice has been
        // applied before Generate is tapped.
        compose.waitUntil(10_000) { vm.currentState.genType == CampaignContentType.TEXT }
    }

    /** The view model's effects reach the screen through the main looper, which Robolectric runs only when told. */
    private fun idleMainLooper() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * `sendApplyNotifications` publishes state written on other threads so that Compose
     * recomposes, and the looper idle delivers posted effects. The text matches as a substring.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { Snapshot.sendApplyNotifications(); idleMainLooper(); compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Generate stays off while the allowance loads (on a request thread); a tap before that is lost. */
    private fun tapGenerate() {
        // Same pumping as `waitForText`, repeated on each poll until an enabled Generate node
        // exists, for up to 10 seconds.
        compose.waitUntil(10_000) {
            Snapshot.sendApplyNotifications(); idleMainLooper()
            compose.onAllNodes(hasText("Generate") and isEnabled()).fetchSemanticsNodes().isNotEmpty()
        }
        // The matcher is the same enabled one, so the tap can only land once the allowance has
        // made the button usable.
        compose.onNode(hasText("Generate") and isEnabled()).performScrollTo().performClick()
    }

    @Test
    fun typingATopicAndTappingGenerateShowsTheGeneratedTexts() {
        // The order is fixed: build the view model, draw it, then pick text-only before any input
        // or Generate.
        chooseTextOnly(show(viewModel(remaining = 5), enabled = true))
        compose.onNode(hasSetTextAction()).performTextInput("Spring sale on shoes")
        tapGenerate()

        // The expected text echoes the topic under its input key, so it ties the shown result to
        // this test's input.
        waitForText("Announcement (input1: Spring sale on shoes).")
        compose.onNodeWithText("Results").assertExists()
        // Two nodes carry the text, which the test takes as two results. The gateway's count for
        // the user shows that a single generation was made.
        assertEquals(2, compose.onAllNodesWithText("Announcement (input1: Spring sale on shoes).", substring = true)
            .fetchSemanticsNodes().size)
        assertEquals(1, gateway.store.table("ai_generations")["ann"]!!["count"])
    }

    @Test
    fun copyingAResultPutsItsTextOnTheClipboard() {
        chooseTextOnly(show(viewModel(remaining = 5), enabled = true))
        compose.onNode(hasSetTextAction()).performTextInput("Spring sale on shoes")
        tapGenerate()
        waitForText("Announcement (input1: Spring sale on shoes).")

        // Index 0 is the first result's Copy button. It is scrolled into view before the click.
        compose.onAllNodesWithText("Copy")[0].performScrollTo().performClick()
        // The clip is written through the main looper, so the looper is idled on every poll until
        // a primary clip exists.
        compose.waitUntil(10_000) { idleMainLooper(); clipboard().primaryClip != null }
        assertEquals("Announcement (input1: Spring sale on shoes).", clipboard().primaryClip!!.getItemAt(0).text.toString())
    }

    private fun clipboard() =
        RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager

    @Test
    fun anEmailIsPreviewedAndOpenedInTheEditorThroughTheRoutesCallback() {
        // Unlike the text tests, this one passes `enabled = false` and leaves the format unchosen.
        // The result it waits for then offers "Open in email editor".
        show(viewModel(remaining = 5), enabled = false)
        compose.onNode(hasSetTextAction()).performTextInput("We are moving in May")
        tapGenerate()

        waitForText("Open in email editor")
        compose.onNodeWithText("Open in email editor").performClick()
        // The callback runs on the main looper, so it is idled on every poll until `edited` is
        // set.
        compose.waitUntil(10_000) { idleMainLooper(); edited != null }

        // The three callback arguments are checked against the single email the gateway stored.
        // Its campaign id and name must match.
        val (campaign, name, type) = edited!!
        val stored = gateway.store.table("ai_emails").values.single()
        assertEquals(stored["campaign_id"], campaign.campaignId)
        assertEquals(stored["name"], name)
        assertTrue(name.startsWith("AI email "))
        assertEquals(CampaignType.Announcement, type)
    }

    @Test
    fun aRefusedRequestShowsTheErrorAndNoResults() {
        // The only change from the text test is the account id handed to the services. The test
        // expects the request to fail.
        show(viewModel(remaining = 5, accountId = ""), enabled = true)
        compose.onNode(hasSetTextAction()).performTextInput("Spring sale on shoes")
        tapGenerate()

        // The failure surfaces as a toast posted through the main looper, so the looper is idled
        // until at least one toast has been shown.
        compose.waitUntil(10_000) { idleMainLooper(); ShadowToast.shownToastCount() > 0 }
        assertEquals("Something went wrong. Please try again.", (ShadowToast.getLatestToast().view as TextView).text.toString())
        // Waiting for idle first means the missing Results heading is checked after the failed
        // state has settled, not before the answer arrives.
        compose.waitForIdle()
        compose.onNodeWithText("Results").assertDoesNotExist()
    }

    @Test
    fun withNoGenerationsLeftGenerateIsOffAndTheLimitIsShown() {
        // With nothing remaining, the limit message appears without any tap. The looper pumping in
        // `waitForText` is what lets it show.
        show(viewModel(remaining = 0), enabled = true)
        waitForText("You have used all of your AI generations for this beta.")
        compose.onNode(hasSetTextAction()).performTextInput("Spring sale on shoes")
        // Typing a topic still leaves no enabled Generate, so input alone cannot turn it on while
        // the allowance is zero.
        compose.onNode(hasText("Generate") and isEnabled()).assertDoesNotExist()
    }
}
