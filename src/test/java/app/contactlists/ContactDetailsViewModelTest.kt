/*
 * Tests ContactDetailsViewModel's store, and the ContactDetails composable, against an in-process
 * GatewayServer. start signs in ann and keeps a contactsService API. details builds a view model
 * for one contact id over that API and returns its viewState store. Its ContactEventsUseCase
 * returns the test's own subject, so a test can push a change event by hand. Each store test sends
 * ScreenShown and then waits on the state stream through awaitState. The last test renders
 * ContactDetails in a Robolectric activity and checks its text through the compose rule.
 */
package app.contactlists

import analytics.CompositeAnalytics
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.address.ContactDetails
import app.address.ContactStatus
import app.address.EmailAddress2
import app.api2.ApiClient
import app.campaigns.picker.LocalRelativeDateFormatter
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import app.contacts3.ContactEventsUseCase
import app.contacts3.ContactFetcher
import app.contacts3.ContactListsRepository
import app.contacts.StringIds
import app.contacts3.CustomFieldsGateway
import app.util2.RelativeDateFormatter
import com.melvevex.appgateway.contacts.ContactsApi
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer

/**
 * The contact details screen's store: the contact and its lists from the gateway, reloaded on a change event;
 * its header's status label and its details tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactDetailsViewModelTest {
    /**
     * The empty compose rule creates no activity of its own, so the last test builds one and sets
     * its content directly.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val gateway = GatewayServer()
    private lateinit var api: ContactsApi
    /**
     * The subject is shared with every view model that details builds; onNext on it stands in for
     * a contact change from elsewhere in the app.
     */
    private val contactEvents = PublishSubject.create<ChangeEvent>()

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        api = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().build(), log = {}).contactsService
    }

    @After
    fun stop() = gateway.shutdown()

    private fun details(id: String) = ContactDetailsViewModel(id, CompositeAnalytics(), ContactFetcher(api),
        object : ContactEventsUseCase { override fun invoke() = contactEvents }, CustomFieldsGateway(api),
        ContactListsRepository(api)).viewState

    /**
     * Blocks until the first state that passes test, skipping earlier states such as busy or
     * half-loaded ones. After five seconds the timeout throws and fails the test.
     */
    private fun ContactDetailsStore.awaitState(test: (ContactDetailsStore.State) -> Boolean) =
        state.filter(test).timeout(5, TimeUnit.SECONDS).blockingFirst()

    @Test
    fun showsTheContactWithItsListsAndReloadsOnChange() {
        // Two lists exist but the contact belongs only to l1, so only Newsletter should appear
        // among its lists.
        gateway.store.put("lists", mutableMapOf("list_id" to "l1", "name" to "Newsletter"), "list_id")
        gateway.store.put("lists", mutableMapOf("list_id" to "l2", "name" to "Leads"), "list_id")
        gateway.store.put("contacts", mutableMapOf("contact_id" to "c1", "first_name" to "Bob", "last_name" to "Stone",
            "email_address" to mapOf("address" to "bob@mail.example", "permission_to_send" to "implicit"),
            "list_memberships" to listOf("l1")), "contact_id")
        val store = details("c1")
        store.actions.accept(ContactDetailsStore.Action.ScreenShown)

        // hasContact together with not busy marks the first fully loaded state.
        val shown = store.awaitState { it.hasContact && !it.isBusy }
        assertEquals("Bob Stone", shown.displayName)
        assertEquals(listOf("Newsletter"), shown.lists?.map { it?.name })

        // The gateway row is edited directly, so the store learns nothing until the UPDATED event
        // for c1 is pushed. Awaiting the new first name shows that the event caused a reload.
        gateway.store.table("contacts").getValue("c1")["first_name"] = "Robert"
        contactEvents.onNext(ChangeEvent(ChangeType.UPDATED, "c1"))
        assertEquals("Robert Stone", store.awaitState { it.contact?.firstName == "Robert" }.displayName)
    }

    @Test
    fun unknownContactShowsAnError() {
        // No contact with the id missing was stored, so the fetch fails; the failed state must
        // also be not busy and hold no contact.
        val store = details("missing")
        store.actions.accept(ContactDetailsStore.Action.ScreenShown)

        val failed = store.awaitState { it.hasError }
        assertEquals(false, failed.isBusy)
        assertEquals(null, failed.contact)
    }

    @Test
    fun anUnconfirmedImplicitContactWithoutSourceShowsImplicitPermission() {
        // c2 has no name, no create source and an implicit email permission, the case whose status
        // label should be statusImplicit.
        gateway.store.put("contacts", mutableMapOf("contact_id" to "c2",
            "email_address" to mapOf("address" to "amy@mail.example", "permission_to_send" to "implicit")), "contact_id")
        val store = details("c2")
        store.actions.accept(ContactDetailsStore.Action.ScreenShown)

        val shown = store.awaitState { it.hasContact && !it.isBusy }
        // getStatusResId takes hasSource, so the label depends on the email's permission and on
        // whether the contact has a source.
        assertEquals(StringIds.statusImplicit, shown.getStatusResId(shown.hasSource))
    }

    @Test
    fun theDetailsTabNamesTheCreateSourceAndTheEmailOptInSource() {
        val now = Date()
        // The texts checked below come from createSource Account and from the email's Contact
        // argument; the date arguments all share one time.
        val contact = ContactDetails("c1", EmailAddress2("bob@mail.example", ContactStatus.Implicit, now, now, "", "Contact", now, ""),
            firstName = "Bob", createdAt = now, createSource = "Account", updatedAt = now)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // A RelativeDateFormatter built from the current resources is provided for
            // ContactDetails to pick up through LocalRelativeDateFormatter.
            CompositionLocalProvider(LocalRelativeDateFormatter provides RelativeDateFormatter(LocalResources.current)) {
                ContactDetails(contact, null)
            }
        }

        // substring = true passes as long as the phrase appears somewhere inside a node's text.
        compose.onNodeWithText("Created by Account", substring = true).assertExists()
        compose.onNodeWithText("Subscribed by contact", substring = true).assertExists()
    }
}
