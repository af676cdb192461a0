package app.contacts.list

import analytics.CompositeAnalytics
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import app.api2.ApiClient
import app.contacts.Initializer
import app.contacts2.ContactSortField
import app.contacts3.ContactCollectionFetcher
import app.contacts3.ContactListChangedEvents
import app.contacts3.ContactListDeleter
import app.contacts3.ContactListGateway
import app.contacts3.ContactSearchRepository
import app.contacts3.InUseListsRepository
import app.contacts3.NameLookupProviderAlt
import app.lifecycle.ActivityVisibilityTracker
import app.provider.Preference
import bulk.activity.BulkActivityPoller
import com.melvevex.account.PendingBulkActivity
import com.melvevex.appgateway.contacts.Contact
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer

/** A list's contacts page in from the gateway, and a search by name narrows them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactListSearchTest {

    private val gateway = GatewayServer()
    private val scope = CoroutineScope(Dispatchers.Main)

    @After
    fun stop() {
        scope.cancel()
        gateway.shutdown()
    }

    @Test
    fun listContactsLoadAndSearchNarrowsThem() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val api = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().build(), log = {}).contactsService
        gateway.store.put("lists", mutableMapOf("list_id" to "l1", "name" to "Newsletter"), "list_id")
        for ((id, name) in listOf("c1" to "Bob", "c2" to "Carol", "c3" to "Bea")) {
            gateway.store.put("contacts", mutableMapOf("contact_id" to id, "first_name" to name,
                "email_address" to mapOf("address" to "${name.lowercase()}@mail.example"),
                "list_memberships" to listOf(if (id == "c3") "other" else "l1")), "contact_id")
        }
        val app = RuntimeEnvironment.getApplication()
        val pending = object : Preference<List<PendingBulkActivity>>(
            app.getSharedPreferences("bulk", Context.MODE_PRIVATE), "pending", emptyList(), { _, _, d -> d }, { _, _, _ -> }) {}
        val poller = BulkActivityPoller(pending, Initializer { }, NameLookupProviderAlt { error("not polled") },
            ActivityVisibilityTracker(app))
        val events = PublishSubject.create<app.changeevent.ChangeEvent>()
        val contacts = ContactListViewModel2(CompositeAnalytics(), "l1", "Newsletter", ContactSortField.EMAIL_ADDRESS,
            ContactListGateway(api), ContactCollectionFetcher(api), ContactSearchRepository(api),
            ContactListDeleter(api, events), ContactListChangedEvents(events), InUseListsRepository(api), poller).getState()
        val shown = object : PagingDataPresenter<Contact>(Dispatchers.Main) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<Contact>) = Unit
        }
        scope.launch { contacts.getPagingData().collectLatest { shown.collectFrom(it) } }

        awaitNames(shown, listOf("Bob", "Carol"))
        assertEquals(2L, contacts.currentState.contactsCount)
        assertEquals("Newsletter", contacts.currentState.contactListDetails?.name)

        contacts.actions.accept(ContactListViewModel.Action.SearchStarted)
        contacts.actions.accept(ContactListViewModel.Action.SearchTextChanged("bo"))
        awaitNames(shown, listOf("Bob"))
    }

    private fun awaitNames(shown: PagingDataPresenter<Contact>, names: List<String>) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shown.snapshot().items.map { it.firstName } == names) return
            Thread.sleep(50)
        }
        assertEquals(names, shown.snapshot().items.map { it.firstName })
    }
}
