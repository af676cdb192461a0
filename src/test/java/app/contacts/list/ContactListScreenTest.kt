/*
 * Renders ContactListScreen inside a Robolectric ComponentActivity against the stub gateway and
 * checks what it shows. `showNewsletter` seeds one list and one contact, builds the API with an
 * RFC 3339 date adapter, initialises WorkManager, and wires ContactListViewModel2 and
 * ContactListEditor over gateway-backed repositories and one shared change subject. It then sets
 * the screen and waits until the seeded email is displayed. Each test then adds a contact,
 * searches, or taps the sort toggle, and waits for the screen or the recorded requests to reflect
 * it.
 */
package app.contacts.list

import analytics.CompositeAnalytics
import android.app.Application
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.rememberNavController
import androidx.work.Configuration
import androidx.work.WorkManager
import app.address.ContactDetails
import app.campaigns.picker.LocalRelativeDateFormatter
import app.address.EmailAddress2
import app.address.ContactStatus
import app.api2.ApiClient
import com.melvevex.appgateway.contacts.ContactsApi
import app.changeevent.ChangeEvent
import app.contactlist.ContactListEditor
import app.contacts.Initializer
import app.contacts2.ContactSortField
import app.contacts3.ContactChangeNotifier
import app.contacts3.ContactCollectionFetcher
import app.contacts3.ContactListChangeNotifier
import app.contacts3.ContactListChangedEvents
import app.contacts3.ContactListCreator
import app.contacts3.ContactListDeleter
import app.contacts3.ContactListGateway
import app.contacts3.ContactListUpdater
import app.contacts3.ContactSearchRepository
import app.contacts3.ContactUpdater
import app.contacts3.InUseListsRepository
import app.contacts3.NameLookupProviderAlt
import app.contacts3.WidgetRefresherImpl
import app.lifecycle.ActivityVisibilityTracker
import app.provider.Preference
import app.util2.RelativeDateFormatter
import bulk.activity.BulkActivityPoller
import com.melvevex.account.PendingBulkActivity
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer
import templatepicker.resumeComposeMainDispatcher
import ui.theme.ThemedContent

/** A list's screen shows its contacts from the gateway; a contact added to the list is in the next page it loads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactListScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Unlike the other tests, this gateway starts as soon as the test instance is created, before
     * any test body runs.
     */
    private val gateway = GatewayServer().also { it.start() }

    @After
    fun stop() {
        gateway.shutdown()
        androidx.work.impl.WorkManagerImpl.setDelegate(null) // the next test's app initialises its own
    }

    private lateinit var app: Application
    private lateinit var api: ContactsApi
    /**
     * This one subject goes to the deleter, the list creator, the list updater, the ContactUpdater
     * in the first test, and the view model's ContactListChangedEvents.
     */
    private val listChanged = PublishSubject.create<ChangeEvent>()

    /** Shows list l1 ("Newsletter", holding bob@mail.example), sorted by [sortOrder], and returns its contacts' view model. */
    private fun showNewsletter(sortOrder: ContactSortField = ContactSortField.EMAIL_ADDRESS): ContactListViewModel {
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        api = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).build(), log = {}).contactsService
        gateway.store.put("lists", mutableMapOf("list_id" to "l1", "name" to "Newsletter"), "list_id")
        // Contact c1 is a member of l1 and has only an email address, which is the text the wait
        // below looks for.
        gateway.store.put("contacts", mutableMapOf("contact_id" to "c1",
            "email_address" to mapOf("address" to "bob@mail.example"), "list_memberships" to listOf("l1")), "contact_id")
        app = RuntimeEnvironment.getApplication()
        // Saving a contact refreshes the contact widgets through WorkManager.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        // The two lambdas ignore stored data: the first returns its third argument and the second
        // does nothing.
        val pending = object : Preference<List<PendingBulkActivity>>(
            app.getSharedPreferences("bulk", Context.MODE_PRIVATE), "pending", emptyList(), { _, _, d -> d }, { _, _, _ -> }) {}
        // The name lookup throws IllegalStateException("not polled") if it is ever called.
        val poller = BulkActivityPoller(pending, Initializer { }, NameLookupProviderAlt { error("not polled") },
            ActivityVisibilityTracker(app))
        val analytics = CompositeAnalytics()
        val contacts = ContactListViewModel2(analytics, "l1", "Newsletter", sortOrder, ContactListGateway(api),
            ContactCollectionFetcher(api), ContactSearchRepository(api), ContactListDeleter(api, listChanged),
            ContactListChangedEvents(listChanged), InUseListsRepository(api), poller)
        // This editor is handed to the screen.
        val names = ContactListEditor(analytics, ContactListCreator(api, listChanged), ContactListGateway(api),
            ContactListUpdater(api, ContactListChangeNotifier(listChanged)))

        resumeComposeMainDispatcher() // the list's pages come on Compose's main dispatcher, which an earlier test may have left waiting
        // setup() drives the activity through its lifecycle to resumed before its content is set.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ThemedContent {
                // as the Contacts tab hosts it: rows sorted by date write it through this formatter
                CompositionLocalProvider(LocalRelativeDateFormatter provides RelativeDateFormatter(LocalResources.current)) {
                    // The boolean callback returns false, and the remaining five callbacks do
                    // nothing.
                    ContactListScreen(rememberNavController(), contacts.getState(), names, { false }, {}, {}, {}, {}, {})
                }
            }
        }
        // waitUntil keeps polling and throws a ComposeTimeoutException if the email is not shown
        // within 20 seconds.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("bob@mail.example").fetchSemanticsNodes().isNotEmpty() }
        return contacts.getState()
    }

    @Test
    fun theListShowsItsContactsAndAnAddedOne() {
        showNewsletter()

        // A contact with an empty id and membership in l1 is saved through the same API. Its
        // contact-change notifier gets a throwaway subject, while its list notifier gets the
        // shared one.
        ContactUpdater(api, WidgetRefresherImpl(app), ContactChangeNotifier(PublishSubject.create()), ContactListChangeNotifier(listChanged))
            .load(ContactDetails("", EmailAddress2("carol@mail.example", ContactStatus.Implicit, Date(), Date(), "", null, null, ""), listMemberships = listOf("l1")))
            .timeout(20, TimeUnit.SECONDS).blockingGet()
        // Carol can only appear once the screen has loaded its contacts again.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("carol@mail.example").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aSearchThatMatchesNoContactShowsTheNoMatchState() {
        val contacts = showNewsletter()
        // The search is started before any text is sent.
        contacts.actions.accept(ContactListViewModel.Action.SearchStarted)
        contacts.actions.accept(ContactListViewModel.Action.SearchTextChanged("nobody"))
        compose.waitUntil(20_000) { compose.onAllNodesWithText("No matching contacts").fetchSemanticsNodes().isNotEmpty() }
        // The no-match state replaces the seeded row entirely.
        compose.onNodeWithText("bob@mail.example").assertDoesNotExist()
        compose.onNodeWithText("Search Newsletter by name or email").assertExists() // the search hint names the list
    }

    /** A list opened newest first (as a list-import push opens it) shows the descending arrow; one tap on it sorts oldest first. */
    @Test
    fun aListOpenedNewestFirstTurnsToOldestFirstWithOneTap() {
        showNewsletter(ContactSortField.CREATED_AT_DESC)
        // isToggleable must match exactly one node, or onNode fails.
        compose.onNode(isToggleable()).performClick()

        // This collects the `sort` query values from every request the gateway recorded.
        val sorts = mutableListOf<String>()
        compose.waitUntil(20_000) {
            // Each poll drains the recorded requests; mapNotNullTo skips any request that has no
            // sort parameter.
            generateSequence { gateway.takeRequest() }.mapNotNullTo(sorts) { it.requestUrl?.queryParameter("sort") }
            // The wait ends when the latest recorded sort is contacts.created_at.
            sorts.lastOrNull() == "contacts.created_at"
        }
        // After the tap the toggle reads as on.
        compose.onNode(isToggleable()).assertIsOn()
    }
}
