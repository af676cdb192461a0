/*
 * Tests the dashboard's contact lists against a local stub gateway. Each test starts the gateway,
 * registers and signs in a user, and builds a contacts API whose token lambda returns that sign-in
 * token. The first test drives the view model's presenter through its actions relay and reads its
 * state stream, then pushes a change event through a subject the test owns to make the lists load
 * again. The second calls the list deleter directly and inspects the DELETE request the gateway
 * recorded. The gateway is shut down after every test.
 */
package app.contacts.dashboard

import analytics.CompositeAnalytics
import android.app.Application
import app.api2.ApiClient
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import app.contacts3.ContactListDeleter
import app.contacts3.ContactListsRepository
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer

/** The dashboard's lists: loaded from the gateway when the tab is viewed, loaded again after a list changes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactListsViewModelTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own gateway, but it is only
     * started inside the test body.
     */
    private val gateway = GatewayServer()

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun listsLoadOnViewAndReloadAfterAChange() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        // The `!!` fails the test with a NullPointerException if sign-in returns null.
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        // Logging is set to NONE and the log callback discards everything, so requests produce no
        // output.
        val api = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().build(), log = {}).contactsService
        gateway.store.put("lists", mutableMapOf("list_id" to "l1", "name" to "Newsletter"), "list_id")
        val events = PublishSubject.create<ChangeEvent>()
        // The test keeps `events` so it can push change events into the view model.
        val presenter = ContactListsViewModel(CompositeAnalytics(), ContactListsRepository(api), events).presenter

        presenter.actions.accept(ContactListsViewModel2.ContactListAction.ContactsDashboardViewed)
        // The filter skips states whose lists are still null, and the timeout turns a hang into a
        // TimeoutException after 20 seconds.
        val shown = presenter.state.filter { it.lists != null }.timeout(20, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("Newsletter"), shown.lists!!.map { it.name })

        // The second list must be in the store before the event is sent, so the load that follows
        // can return both lists.
        gateway.store.put("lists", mutableMapOf("list_id" to "l2", "name" to "Leads"), "list_id")
        events.onNext(ChangeEvent(ChangeType.CREATED, "l2"))
        // The test waits for exactly two lists and compares them as a set, so the order of the
        // lists is not asserted.
        val reloaded = presenter.state.filter { it.lists?.size == 2 }.timeout(20, TimeUnit.SECONDS).blockingFirst()
        assertEquals(setOf("Newsletter", "Leads"), reloaded.lists!!.map { it.name }.toSet())
    }

    /** Deleting a list sends the caller's choice of asynchronous processing under its own key. */
    @Test
    fun deletingAListSendsTheAsyncProcessingChoice() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val api = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().build(), log = {}).contactsService
        gateway.store.put("lists", mutableMapOf("list_id" to "l1", "name" to "Newsletter"), "list_id")

        // The deleter is invoked as a function with ("l1", false, true), and the assertion below
        // checks only that the third argument reaches the request.
        ContactListDeleter(api, PublishSubject.create())("l1", false, true).timeout(20, TimeUnit.SECONDS).blockingGet()
        // The recorded requests are drained lazily until the first DELETE. If takeRequest returns
        // null, generateSequence ends and first() throws NoSuchElementException.
        val delete = generateSequence { gateway.takeRequest() }.first { it.method == "DELETE" }
        assertEquals("true", delete.requestUrl?.queryParameter("allow_async_processing"))
    }
}
