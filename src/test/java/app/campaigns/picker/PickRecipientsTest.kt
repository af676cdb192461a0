package app.campaigns.picker

import analytics.CompositeAnalytics
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.api2.ApiClient
import app.campaign.CampaignPrivileges
import app.changeevent.ChangeEvent
import app.config.CompositeConfigSource
import app.contactlist.ContactListNameViewModel
import app.contacts3.ContactListChangeNotifier
import app.contacts3.ContactListCreator
import app.contacts3.ContactListGateway
import app.contacts3.ContactListUpdater
import app.contacts3.ContactListsRepository
import com.melvevex.toolkit.R
import com.squareup.moshi.Moshi
import contact.picker.SegmentPickerViewModel
import contact.picker.SegmentsPickerViewModel
import io.reactivex.rxjava3.subjects.PublishSubject
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import refresh.SegmentListRepository
import stubs.gateway.GatewayServer
import ui.theme.ThemedContent

/** Job 21: the recipients picker (route `picker?`) lists the account's lists from the gateway and hands back the ticked ones. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PickRecipientsTest {

    private val gateway = GatewayServer().also { it.start() }

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun theTickedListsAreHandedBackOnDone() {
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val api = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().build(), log = {})
        listOf("l1" to "Newsletter", "l2" to "Leads", "l3" to "Friends").forEach { (id, name) ->
            gateway.store.put("lists", mutableMapOf("list_id" to id, "name" to name), "list_id")
        }
        // The picker offers only lists that have members.
        gateway.store.put("contacts", mutableMapOf("contact_id" to "c1", "list_memberships" to listOf("l1", "l2", "l3")), "contact_id")
        val changed = PublishSubject.create<ChangeEvent>()
        // As the `picker?` route builds them, with "l1" chosen before (selectedContactListsIds=l1).
        val picker = SegmentsPickerViewModel(CompositeConfigSource(emptyList()), SegmentListRepository(api.segmentApi),
            ContactListsRepository(api.contactsService), SegmentPickerViewModel.State(false, emptyList(), emptyList(),
                selectedContactLists = setOf("l1"), selectedSegmentId = null)).store
        val rename = ContactListNameViewModel(CompositeAnalytics(), ContactListCreator(api.contactsService, changed),
            ContactListGateway(api.contactsService), ContactListUpdater(api.contactsService, ContactListChangeNotifier(changed))).state
        var handedBack: Pair<Long?, List<String>>? = null

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ThemedContent {
                PickerScreen(ContactSource.ContactLists, CampaignPrivileges(true, true, true, true, true, true, true, true), picker, rename,
                    onBackPressed = { _, _ -> }, onDoneTapped = { segment, lists -> handedBack = segment to lists }, onOpenWebUrl = {})
            }
        }
        for (attempt in 0 until 800) {
            shadowOf(Looper.getMainLooper()).idle()
            if ("Leads" in root(activity).texts()) break
            Thread.sleep(25)
        }
        assertEquals(listOf("Friends", "Leads", "Newsletter"), picker.currentState.contactLists.map { it.name }.sorted())

        click(activity, "Leads")
        click(activity, "Newsletter") // un-ticks the list chosen before
        click(activity, activity.getString(R.string.campaign_recipients_picker_done))

        assertEquals(null to listOf("l2"), handedBack)
    }

    private fun click(activity: ComponentActivity, text: String) {
        root(activity).all().last { it.config.getOrNull(SemanticsActions.OnClick) != null && text in it.texts() }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun root(activity: ComponentActivity): SemanticsNode {
        shadowOf(Looper.getMainLooper()).idle()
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
