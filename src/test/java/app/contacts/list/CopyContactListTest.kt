package app.contacts.list

import analytics.CompositeAnalytics
import android.app.Application
import android.content.Context
import app.api2.ApiClient
import app.contacts.CopyListStrings
import app.contacts.Initializer
import app.contacts3.ContactListMover
import app.contacts3.ContactListsRepository
import app.contacts3.NameLookupProviderAlt
import app.lifecycle.ActivityVisibilityTracker
import app.provider.Preference
import bulk.activity.BulkActivityPoller
import com.melvevex.account.PendingBulkActivity
import com.squareup.moshi.Moshi
import java.util.concurrent.TimeUnit
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer

/** Copying a list: the lists load without the source, one is picked, its contacts join it on the gateway. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CopyContactListTest {

    private val gateway = GatewayServer()

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun copyPutsTheSourceContactsIntoThePickedList() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val api = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().build(), log = {}).contactsService
        gateway.store.put("lists", mutableMapOf("list_id" to "l1", "name" to "Newsletter"), "list_id")
        gateway.store.put("lists", mutableMapOf("list_id" to "l2", "name" to "Leads"), "list_id")
        gateway.store.put("contacts", mutableMapOf("contact_id" to "c1",
            "email_address" to mapOf("address" to "bob@mail.example"), "list_memberships" to listOf("l1")), "contact_id")
        val app = RuntimeEnvironment.getApplication()
        val pending = object : Preference<List<PendingBulkActivity>>(
            app.getSharedPreferences("bulk", Context.MODE_PRIVATE), "pending", emptyList(), { _, _, d -> d }, { _, _, _ -> }) {}
        val poller = BulkActivityPoller(pending, Initializer { }, NameLookupProviderAlt { error("not polled") },
            ActivityVisibilityTracker(app))
        val store = CopyContactListViewModel("l1", CompositeAnalytics(), ContactListsRepository(api),
            ContactListMover(api), poller).getState()
        val effects = store.effects.replay().autoConnect(0)

        store.actions.accept(CopyContactListStore.Action.LoadContactLists)
        val loaded = store.state.filter { it.hasContactLists }.timeout(20, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("l2"), loaded.contactLists!!.map { it.id })
        store.actions.accept(CopyContactListStore.Action.SelectList(loaded.contactLists!!.single()))
        // the pick is folded in on the thread that loaded the lists: the copy reads it once the screen shows it
        store.state.filter { it.selectedList != null }.timeout(20, TimeUnit.SECONDS).blockingFirst()
        store.actions.accept(CopyContactListStore.Action.StartCopy)

        assertEquals(CopyContactListStore.CopyEvent.CopyCompleted(CopyListStrings.copyCompleted, 1, "Leads"),
            effects.timeout(20, TimeUnit.SECONDS).blockingFirst())
        assertEquals(listOf("l1", "l2"), gateway.store.table("contacts").getValue("c1")["list_memberships"])
    }
}
