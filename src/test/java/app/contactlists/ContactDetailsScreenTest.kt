package app.contactlists

import analytics.CompositeAnalytics
import analytics.CompositeLogger
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.api2.ApiClient
import app.campaigns.picker.LocalRelativeDateFormatter
import app.changeevent.ChangeEvent
import app.contacts.dashboard.NavRoute
import app.contacts3.BooleanSupplier
import app.contacts3.CampaignDateQuery
import app.contacts3.ContactEventsUseCase
import app.contacts3.ContactFetcher
import app.contacts3.ContactListsRepository
import app.contacts3.ContactLookupProvider
import app.contacts3.ContactQueryWithLimit
import app.contacts3.CustomFieldsGateway
import app.contacts3.DateRangeProvider
import app.util2.RelativeDateFormatter
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.time.Duration
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer
import ui.theme.ThemedContent

/** The contact details screen: a contact from the gateway with its lists, and Edit opens the edit route for it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactDetailsScreenTest {

    private val gateway = GatewayServer().also { it.start() }

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun showsTheContactAndItsListsAndOpensEditing() {
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val api = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().build(), log = {}).contactsService
        gateway.store.put("lists", mutableMapOf("list_id" to "l1", "name" to "Newsletter"), "list_id")
        gateway.store.put("contacts", mutableMapOf("contact_id" to "c1", "first_name" to "Bob", "last_name" to "Stone",
            "email_address" to mapOf("address" to "bob@mail.example", "permission_to_send" to "implicit"),
            "list_memberships" to listOf("l1")), "contact_id")
        val details = ContactDetailsViewModel("c1", CompositeAnalytics(), ContactFetcher(api),
            object : ContactEventsUseCase { override fun invoke() = Observable.never<ChangeEvent>() },
            CustomFieldsGateway(api), ContactListsRepository(api)).viewState
        val engagement = ContactEngagementPresenter("c1", ContactQueryWithLimit { _, _, _ -> Single.never<Any>() },
            CampaignDateQuery { _, _, _ -> Single.never<Any>() }, ContactLookupProvider { Single.never<Any>() },
            DateRangeProvider { _, _, _ -> Single.never<Any>() }, CompositeLogger(), initialState = ContactEngagementPresenter.State())
        lateinit var nav: NavHostController

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ThemedContent {
                CompositionLocalProvider(LocalRelativeDateFormatter provides RelativeDateFormatter(activity.resources)) {
                    nav = rememberNavController()
                    NavHost(nav, startDestination = "details") {
                        composable("details") {
                            ContactDetailsScreen(nav, details, engagement, BooleanSupplier { false }, {})
                        }
                        composable(NavRoute.EditContactRoute.route) {}
                    }
                }
            }
        }
        for (attempt in 0 until 800) {
            shadowOf(Looper.getMainLooper()).idle()
            if (details.currentState.hasContact && !details.currentState.isBusy) break
            Thread.sleep(25)
        }
        assertTrue(root(activity).texts().toString(), "Bob Stone" in root(activity).texts())

        click(activity, "Lists")
        assertTrue(root(activity).texts().toString(), "Manage list memberships" in root(activity).texts())

        click(activity, "Edit")
        for (attempt in 0 until 200) if (nav.currentDestination?.route == NavRoute.EditContactRoute.route) break else root(activity)
        assertEquals(NavRoute.EditContactRoute.route, nav.currentDestination?.route)
        assertEquals("c1", nav.currentBackStackEntry?.arguments?.getString("id"))
    }

    private fun click(activity: ComponentActivity, text: String) {
        val node = root(activity).all().first { it.config.getOrNull(SemanticsActions.OnClick) != null && text in it.texts() }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun root(activity: ComponentActivity): SemanticsNode {
        // Frames (and with them layout, where lazy lists place their rows) run on the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val compose = activity.window.decorView.findCompose()!!
        return (compose.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode
    }

    private fun SemanticsNode.texts(): List<String> =
        all().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    private fun View.findCompose(): ComposeView? = when (this) {
        is ComposeView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findCompose() }
        else -> null
    }
}
