/*
 * Drives the post editor end to end against an in-process gateway. It seeds a connected Facebook
 * page and a library photo, and builds the editor's view model from real API clients. Every use
 * case a library photo should not reach is a proxy that throws. The test selects the page, opens
 * the library picker, answers the picker with the photo's url and sends. It then reads the saved
 * post from the gateway's store and fetches the image url to compare bytes. Each wait polls either
 * the Compose tree or view-model state, flushing snapshot changes first.
 */
package app.social.editor

import analytics.CompositeAnalytics
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.api2.ApiClient
import app.config.CompositeConfigSource
import app.drasarel.DataStoreEntitlementSource
import app.drasarel.DrasaRelService
import app.library.LibraryUseCases
import app.provider.Preference
import app.social.ui.SocialModule
import app.social3.ConnectionsRepository
import app.social3.DeleteSocialPostUseCase
import app.social3.PostByIdFetcher
import app.social3.PostDetailsRepository
import app.social3.PostUpdater
import app.social3.ProfileCreator
import app.social3.ProfileRepository
import app.social3.SocialAccountRemover
import app.social3.SocialPostCreator
import app.social3.SocialProfileFetcher
import app.social3.SocialProfilesUseCase
import app.social3.SocialVideoUseCases
import app.social3.TokenProvisioner
import app.social5.SocialProfileStore
import app.token.ConnectPageTokenService
import com.melvevex.account.AccountInfo
import com.melvevex.imagepicker.ImagePickerActivity
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.rxjava3.subjects.PublishSubject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import social.Network
import social.NetworkAdapter
import stubs.gateway.GatewayServer
import stubs.gateway.SocialEndpoints
import java.io.File
import java.lang.reflect.Proxy

/** The editor's Photo button, its library source and the library picker's photo go out with the post. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SocialPostEditorMediaTest {
    @get:Rule
    val folder = TemporaryFolder()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The gateway starts when the test instance is built, so url is known before the test body
     * builds the photo url; stop() shuts it down after each test.
     */
    private val gateway = GatewayServer()
    private val url = gateway.start()

    @After
    fun stop() = gateway.shutdown()

    /** The video and library upload parts, which a library photo does not reach. */
    private inline fun <reified T> notCalled(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> error("not called: ${m.name}") } as T

    /**
     * Polls for up to 20 seconds until any node shows the text. Snapshot.sendApplyNotifications
     * first applies state written off the main thread, so loads made on request threads reach the
     * tree the rule reads.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { Snapshot.sendApplyNotifications(); compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aLibraryPhotoPickedInTheEditorGoesOutWithThePost() {
        gateway.store.addUser("ann", "secret")
        SocialEndpoints.connect(gateway.store, "facebook", "fb-user-1", "Ann's Bakery")
        // The profile row, keyed by profile_id, is the page the editor lists; its
        // network_profile_id matches the connection made on the line above.
        gateway.store.put("social_profiles", mutableMapOf("profile_id" to "p-1", "account_id" to 7, "network" to "facebook",
            "network_profile_id" to "fb-user-1", "network_user_id" to "fb-user-1", "name" to "Ann's Bakery",
            "image_url" to null, "connected" to true, "url" to null, "accessible" to true, "account_info" to null), "profile_id")
        // A photo in ann's library: its upload's bytes, served at the file's url.
        val photo = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 1, 2, 3)
        // Id 1001 ties these bytes to the url built on the next line, whose path carries the same
        // id.
        gateway.store.put("library_file_data", mutableMapOf("id" to 1001L, "bytes" to photo))
        val photoUrl = "${url}files/1001/bread.jpg"

        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        // The token lambda supplies ann's access token on each call, and this client's Moshi
        // carries the Network adapter for reading network names.
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().add(Network::class.java, NetworkAdapter).build(), log = {})
        // A second Moshi with the Kotlin reflection factory serves the profile store, the
        // entitlement source and the view model.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        // Both preference files live in the rule's temporary folder, so every test starts with
        // empty stores.
        val store = SocialProfileStore(PreferenceDataStoreFactory.create { File(folder.root, "social.preferences_pb") }, moshi)
        val api = client.socialApi
        val drasaRel = DrasaRelService(object : DrasaRelService.AllAccountInfo {},
            DataStoreEntitlementSource(PreferenceDataStoreFactory.create { File(folder.root, "drasarel.preferences_pb") }, moshi),
            CompositeConfigSource(emptyList()), client.accountApi, client.accountServiceLegacy)
        // The getter lambda returns its default d and the setter does nothing, so this
        // account-info preference always reads null and never stores.
        val accountInfoPref = object : Preference<AccountInfo?>(RuntimeEnvironment.getApplication().getSharedPreferences("t", 0),
            "account", { null }, { _, _, d -> d }, { _, _, _ -> }) {}
        // Post and account use cases are real and run over the API. The last post use case, every
        // video use case and the library use cases' parts are proxies that throw when any method
        // runs. The test therefore fails if picking a library photo leads to an upload.
        val vm = SocialPostViewModel(CompositeAnalytics(), CompositeConfigSource(emptyList()), drasaRel, moshi, accountInfoPref,
            SocialModule.provideSocialPostUseCases(PostDetailsRepository(api), PostByIdFetcher(api), SocialPostCreator(api),
                PostUpdater(api, PublishSubject.create()), DeleteSocialPostUseCase(api, PublishSubject.create()), notCalled()),
            SocialModule.provideSocialAccountsUseCases(TokenProvisioner(ConnectPageTokenService(ApiClient.baseUrlFor("public"))),
                ConnectionsRepository(api, store), SocialProfilesUseCase(api, store), SocialProfileFetcher(api, store),
                ProfileRepository(api, store), ProfileCreator(api, store), SocialAccountRemover(api, store)),
            SocialVideoUseCases(notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), notCalled(),
                notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), notCalled()),
            LibraryUseCases(notCalled(), notCalled(), notCalled(), notCalled(), notCalled(), PublishSubject.create()))
        // posted takes whatever value the screen passes to its third callback; the other callbacks
        // are ignored.
        var posted = false
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { SocialPostEditorScreen(vm, { _, _ -> }, { posted = it }, {}) }

        // The page's name appearing shows the profiles have loaded from the gateway.
        waitForText("Ann's Bakery")
        // onNode needs exactly one toggleable node, so this relies on the editor showing a single
        // page.
        compose.onNode(isToggleable()).performClick()
        // Waiting for the toggle to read as on makes sure the selection is in state before the
        // Photo button is pressed.
        compose.waitUntil(20_000) { compose.onAllNodes(isToggleable() and isOn()).fetchSemanticsNodes().isNotEmpty() }
        // The Photo button is found by its string resource rather than a literal, so the test
        // follows the app's label.
        compose.onNodeWithText(activity.getString(com.melvevex.toolkit.R.string.combination_add_photo)).performClick()
        waitForText("My library")
        // Choosing the library source is what starts the picker activity for a result.
        compose.onNodeWithText("My library").performClick()

        // The library picker starts; the photo tapped there comes back as its url.
        val picker = compose.waitUntil(20_000) { Snapshot.sendApplyNotifications(); shadowOf(activity).peekNextStartedActivityForResult() != null }
            .let { shadowOf(activity).nextStartedActivityForResult }
        // The started intent must target ImagePickerActivity; receiveResult then answers that same
        // intent with RESULT_OK and the photo url as its data.
        assertEquals(ImagePickerActivity::class.java.name, picker.intent.component!!.className)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse(photoUrl)))
        // Sending only once the view model holds the image means the post below carries it.
        compose.waitUntil(20_000) { Snapshot.sendApplyNotifications(); vm.uiState.value.socialImages.isNotEmpty() }

        compose.onNodeWithText("Send").performClick()
        // posted is a plain var set by the screen's callback, checked on each poll.
        compose.waitUntil(20_000) { Snapshot.sendApplyNotifications(); posted }

        // Both single() calls throw unless exactly one post was saved with exactly one profile
        // post.
        val part = (gateway.store.table("social_posts").values.single()["profile_posts"] as List<*>).single() as Map<*, *>
        val image = ((part["images"] as List<*>).single() as Map<*, *>)["url"] as String
        // The url stored with the post must equal the picked url.
        assertEquals(photoUrl, image)
        // A plain OkHttp fetch of that url must return the bytes seeded above.
        assertArrayEquals(photo, OkHttpClient().newCall(Request.Builder().url(image).build()).execute().body!!.bytes())
    }
}
