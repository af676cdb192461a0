/*
 * Covers two things. The first test seeds a connected Facebook profile and opens the dashboard. It
 * then launches LegacyDashboardActivity with a Branch object whose deeplink path is social/create
 * and whose platform is facebook, and waits for the editor's header and profile name. The other
 * tests build a SocialPostViewModel directly: DrasaRelService reads entitlements from the gateway,
 * and every other collaborator is a proxy that throws if called. They pick a video and read which
 * event follows, and seeding SHORT_FORM_VIDEO entitlements decides between the source sheet and
 * the allowance error.
 */
package app.social.editor

import analytics.CompositeAnalytics
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.api2.ApiClient
import app.config.CompositeConfigSource
import app.drasarel.DataStoreEntitlementSource
import app.drasarel.DrasaRelService
import app.library.LibraryUseCases
import app.provider.Preference
import app.social.editor.SocialPostViewModel.PostUiEvent
import app.social.ui.SocialModule
import app.social3.FeatureAllowanceUseCase
import app.social3.SocialVideoUseCases
import com.melvevex.account.AccountInfo
import com.melvevex.toolkit.R
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.ContentMetadata
import io.reactivex.rxjava3.subjects.PublishSubject
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.gateway.SocialEndpoints
import templatepicker.AppStartBase
import templatepicker.openDashboard
import templatepicker.waitFor
import templatepicker.waitForText

/**
 * The "social create" link opens the social post editor for the linked network; the short-form video
 * option is offered only while the account's SHORT_FORM_VIDEO entitlement at the gateway leaves it videos
 * (ShortFormVideoAccessCheck).
 */
@RunWith(RobolectricTestRunner::class)
class SocialCreateLinkAndVideoTest : AppStartBase() {
    /**
     * Holds the DataStore file, so each test starts with an empty entitlement store.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun theSocialCreateLinkOpensTheEditorForItsNetwork() {
        SocialEndpoints.connect(gateway.store, "facebook", "fb-user-1", "Ann's Bakery")
        // The profile links the network_profile_id and network_user_id 'fb-user-1' to the account
        // connected just above.
        gateway.store.put("social_profiles", mutableMapOf("profile_id" to "p-1", "account_id" to 7, "network" to "facebook",
            "network_profile_id" to "fb-user-1", "network_user_id" to "fb-user-1", "name" to "Ann's Bakery",
            "image_url" to null, "connected" to true, "url" to null, "accessible" to true, "account_info" to null), "profile_id")
        // Granted up front, so any notification permission check during the launch passes.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        openDashboard(compose, gateway)

        // the Branch link's content, as the launcher hands it on to the dashboard
        val link = BranchUniversalObject().setContentMetadata(ContentMetadata()
            .addCustomMetadata("\$deeplink_path", "social/create").addCustomMetadata("platform", "facebook"))
        // A second dashboard, built and set up with the link as its branchDeeplinkInfo extra.
        val dashboard = Robolectric.buildActivity(LegacyDashboardActivity::class.java,
            LegacyDashboardActivity.newIntent(app).putExtra("branchDeeplinkInfo", link)).setup().get()

        // Waits until this dashboard has added its campaigns_dashboard fragment before looking for
        // the editor.
        compose.waitFor("campaigns_dashboard") { dashboard.supportFragmentManager.findFragmentByTag("campaigns_dashboard") }
        // The header joins the social post label and the network name with ' · '.
        compose.waitForText("${app.getString(R.string.social_post)} · ${app.getString(R.string.facebook)}")
        compose.waitForText("Ann's Bakery") // the network's connected profile, from the gateway
    }

    /** The video, library and post parts of the editor that choosing a video does not reach. */
    private inline fun <reified T> notCalled(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> error("not called: ${m.name}") } as T

    /** The session's feature access service, against the gateway, as ann. */
    private val drasaRel by lazy {
        // Runs on the first videoChoice call only, so ann is added and signed in only in the video
        // tests; a second call in the same test reuses this service.
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        // The token is captured once and served to every request.
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().build(), log = {})
        // An AllAccountInfo with no overrides, an entitlement cache in the temporary folder, no
        // config sources, and the two account APIs.
        DrasaRelService(object : DrasaRelService.AllAccountInfo {},
            DataStoreEntitlementSource(PreferenceDataStoreFactory.create { File(folder.root, "drasarel.preferences_pb") }, moshi),
            CompositeConfigSource(emptyList()), client.accountApi, client.accountServiceLegacy)
    }
    /**
     * Declared after drasaRel, but read only when the lazy block runs, after construction has set
     * it; KotlinJsonAdapterFactory adapts Kotlin classes by reflection.
     */
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /** What the social post editor's view model, with the session's video allowance check, offers on "add video" once it opened. */
    private fun videoChoice(): Any = runBlocking {
        // A preference that always reads null: the default lambda gives null and the read lambda
        // returns its third argument, while the write lambda does nothing.
        val accountInfoPref = object : Preference<AccountInfo?>(app.getSharedPreferences("t", 0), "account", { null },
            { _, _, d -> d }, { _, _, _ -> }) {}
        // Only the FeatureAllowanceUseCase over drasaRel is real, and the twelve others are
        // failing proxies; Proxy.newProxyInstance accepts only interfaces, so each parameter
        // filled this way must be an interface type.
        val video = SocialVideoUseCases(FeatureAllowanceUseCase(drasaRel), notCalled(), notCalled(), notCalled(), notCalled(),
            notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), notCalled())
        // The post, accounts and library use cases are all failing proxies, so any call reaching
        // them during load or pickVideo fails the test.
        val vm = SocialPostViewModel(CompositeAnalytics(), CompositeConfigSource(emptyList()), drasaRel, moshi, accountInfoPref,
            SocialModule.provideSocialPostUseCases(notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), notCalled()),
            SocialModule.provideSocialAccountsUseCases(notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), notCalled()), video,
            LibraryUseCases(notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), PublishSubject.create()))

        // join waits for the draft to load, so pickVideo runs against an opened editor.
        vm.loadDraftPost().join() // the editor opens
        vm.pickVideo()
        // Skips every other event and takes the first of the two kinds; after 10 seconds
        // withTimeout throws TimeoutCancellationException.
        withTimeout(10_000) { vm.events.first { it is PostUiEvent.ShowVideoSourceBottomSheet || it is PostUiEvent.ShowVideoPostAllowanceError } }
    }

    @Test
    fun theVideoOptionIsOfferedWhileTheAccountHasVideosLeft() {
        // allowed true with 3 remaining: the allowance check lets the video choice through.
        gateway.store.put("entitlements", mutableMapOf("owner" to "ann", "feature" to "SHORT_FORM_VIDEO", "activity" to "BASE",
            "available" to true, "allowed" to true, "remaining" to 3))

        assertEquals(PostUiEvent.ShowVideoSourceBottomSheet, videoChoice()) // the sheet to pick the video from
    }

    @Test
    fun withoutTheEntitlementOrWithNoVideosLeftThereIsNoVideoOption() {
        // no SHORT_FORM_VIDEO entitlement at the gateway: the allowance is unknown
        val unknown = videoChoice() as PostUiEvent.ShowVideoPostAllowanceError
        // With no entitlement row, the remaining allowance is null rather than zero.
        assertNull(unknown.remainingAllowance)

        // A disallowed row with 0 remaining, read by the same lazily built service on the second
        // videoChoice call.
        gateway.store.put("entitlements", mutableMapOf("owner" to "ann", "feature" to "SHORT_FORM_VIDEO", "activity" to "BASE",
            "available" to true, "allowed" to false, "remaining" to 0))
        // remainingAllowance is a Long, so the expected value is written 0L; an Int 0 would not be
        // equal.
        assertEquals(0L, (videoChoice() as PostUiEvent.ShowVideoPostAllowanceError).remainingAllowance)
    }
}
