/*
 * Tests the Contacts tab's ContactListsScreen composable with its presenter against an in-process
 * GatewayServer, without a compose test rule. The test stores two lists and builds the presenter
 * over ContactListsRepository with a change stream that never emits. It sets the screen as a
 * Robolectric activity's content, wiring the screen's callbacks to presenter actions. It then
 * idles the main looper until lists load and reads the semantics tree through the ComposeView's
 * RootForTest. It invokes the OnClick of the node that holds Leads and expects a
 * ShowContactListDetails effect for l2.
 */
package app.contacts.dashboard

import analytics.CompositeAnalytics
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.api2.ApiClient
import app.changeevent.ChangeEvent
import app.contacts3.ContactListsRepository
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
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

/** The Contacts tab's list pane: the account's lists from the gateway, and a tapped list asked to open (phone). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactListsScreenTest {

    /**
     * also starts the server while the test instance is built, before the test seeds the store.
     */
    private val gateway = GatewayServer().also { it.start() }

    @After
    fun stop() = gateway.shutdown()

    @OptIn(ExperimentalMaterialApi::class)
    @Test
    fun theTabListsTheAccountsListsAndOpensATappedOne() {
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val api = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().build(), log = {}).contactsService
        gateway.store.put("lists", mutableMapOf("list_id" to "l1", "name" to "Newsletter"), "list_id")
        gateway.store.put("lists", mutableMapOf("list_id" to "l2", "name" to "Leads"), "list_id")
        // Observable.never means no change event can trigger a reload during the test.
        val presenter = ContactListsViewModel(CompositeAnalytics(), ContactListsRepository(api), Observable.never<ChangeEvent>()).presenter
        // replay().autoConnect(0) subscribes at once and keeps every effect, so the click's effect
        // is not missed before the ofType chain subscribes.
        val effects = presenter.effects.replay().autoConnect(0)

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ThemedContent {
                // subscribeAsState starts from currentState and recomposes the screen on each new
                // state.
                val state by presenter.state.subscribeAsState(presenter.currentState)
                ContactListsScreen(
                    state.lists,
                    { presenter.actions.accept(ContactListsViewModel2.ContactListAction.ContactsDashboardViewed) },
                    { presenter.actions.accept(ContactListsViewModel2.ContactListAction.ContactListTapped(it, false)) },
                    rememberPullRefreshState(state.isBusy, { presenter.actions.accept(ContactListsViewModel2.ContactListAction.Refresh) }),
                )
            }
        }
        // Runs up to 800 rounds of idling the main looper and sleeping 25 ms, about 20 seconds,
        // and stops once lists is not null. If lists never load, the loop just ends and the text
        // check below fails.
        for (attempt in 0 until 800) {
            shadowOf(Looper.getMainLooper()).idle()
            if (presenter.currentState.lists != null) break
            Thread.sleep(25)
        }

        val shown = root(activity).texts()
        assertTrue(shown.toString(), "Newsletter" in shown && "Leads" in shown)
        // texts covers a node's whole subtree and all lists nodes parent first, so this picks the
        // outermost clickable node containing Leads.
        val leads = root(activity).all().first { it.config.getOrNull(SemanticsActions.OnClick) != null && "Leads" in it.texts() }
        // The click runs by calling the OnClick action directly rather than sending a touch. Its
        // action is nullable, hence the assertion.
        leads.config[SemanticsActions.OnClick].action!!.invoke()
        val opened = effects.ofType(ContactListsViewModel2.ContactListSideEffect.ShowContactListDetails::class.java)
            .timeout(20, TimeUnit.SECONDS).blockingFirst()
        assertEquals("l2", opened.contactList.id)
    }

    /**
     * The looper is idled first so that pending composition runs before the tree is read.
     */
    private fun root(activity: ComponentActivity): SemanticsNode {
        shadowOf(Looper.getMainLooper()).idle()
        val compose = activity.window.decorView.findCompose()!!
        // The ComposeView's first child is cast to RootForTest; its unmerged tree keeps each
        // node's own text and actions apart.
        return (compose.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode
    }

    /**
     * Gathers the Text entries of this node and all its descendants; a node without Text adds
     * nothing.
     */
    private fun SemanticsNode.texts(): List<String> =
        all().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /**
     * Returns this node followed by every descendant, depth first and parent before children.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /**
     * Searches the view tree depth first and returns the first ComposeView found, or null if there
     * is none.
     */
    private fun View.findCompose(): ComposeView? = when (this) {
        is ComposeView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findCompose() }
        else -> null
    }
}
