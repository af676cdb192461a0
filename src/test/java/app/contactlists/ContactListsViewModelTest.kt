/*
 * Tests ContactListsViewModel, which edits contact c1's list memberships, against an in-process
 * GatewayServer. start signs in ann and stores lists l1 and l2 and a contact that belongs to l1.
 * It builds the view model with campaign callbacks that do nothing, then waits until LoadContact
 * delivers availableLists with l1 selected. Each test then sends SelectedList actions, waits until
 * selectedLists shows the change and taps Done. It checks the recorded effects and the
 * list_memberships stored on the gateway.
 */
package app.contactlists

import analytics.CompositeAnalytics
import android.app.Application
import app.api2.ApiClient
import app.contacts.StringIds
import app.contacts3.CampaignListener
import app.contacts3.CampaignObserver
import app.contacts3.ContactFetcher
import app.contacts3.ContactListsRepository
import app.contacts3.ContactUpdater2
import com.squareup.moshi.Moshi
import java.util.concurrent.TimeUnit
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer

/** A contact's list memberships: loaded with all lists, changed on screen, saved back to the gateway. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactListsViewModelTest {

    private val gateway = GatewayServer()
    private lateinit var viewModel: ContactListsViewModel

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val api = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().build(), log = {}).contactsService
        gateway.store.put("lists", mutableMapOf("list_id" to "l1", "name" to "Newsletter"), "list_id")
        gateway.store.put("lists", mutableMapOf("list_id" to "l2", "name" to "Leads"), "list_id")
        gateway.store.put("contacts", mutableMapOf("contact_id" to "c1", "first_name" to "Bob",
            "email_address" to mapOf("address" to "bob@mail.example", "permission_to_send" to "implicit"),
            "list_memberships" to listOf("l1")), "contact_id")
        // The empty lambdas make the updater's CampaignListener and CampaignObserver do nothing.
        viewModel = ContactListsViewModel("c1", CompositeAnalytics(), ContactFetcher(api), ContactListsRepository(api),
            ContactUpdater2(api, CampaignListener { }, CampaignObserver { }), ContactListsViewModel.ViewState())
        viewModel.actions.accept(ContactListsViewModel.Action.LoadContact)
        val loaded = viewModel.state.filter { it.availableLists != null }.timeout(5, TimeUnit.SECONDS).blockingFirst()
        // Checked in setup, so both tests start from the gateway's memberships with only l1
        // selected.
        assertEquals(setOf("l1"), loaded.selectedLists)
    }

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun changedSelectionIsSavedAsTheContactsMemberships() {
        // test() subscribes before any action is sent, so every effect the view model emits is
        // recorded in order.
        val effects = viewModel.effects.test()
        viewModel.actions.accept(ContactListsViewModel.Action.SelectedList("l2", true))
        viewModel.actions.accept(ContactListsViewModel.Action.SelectedList("l1", false))
        // Taps reach the view model one after another: Done comes once the selection shows.
        viewModel.state.filter { it.selectedLists == setOf("l2") }.timeout(5, TimeUnit.SECONDS).blockingFirst()
        viewModel.actions.accept(ContactListsViewModel.Action.OnDoneButtonTapped)

        // The success effect only arrives after the gateway call, so the test waits for one effect
        // before reading it.
        effects.awaitCount(1)
        assertEquals(ContactListsViewModel.Effect.UpdateContactSuccess(StringIds.contactListsUpdatedMessage), effects.values().single())
        // Adding l2 and clearing l1 replaces the stored memberships with l2 alone.
        assertEquals(listOf("l2"), gateway.store.table("contacts").getValue("c1")["list_memberships"])
    }

    @Test
    fun noListSelectedOnlyWarns() {
        val effects = viewModel.effects.test()
        // Clearing l1, the only selected list, leaves the selection empty.
        viewModel.actions.accept(ContactListsViewModel.Action.SelectedList("l1", false))
        viewModel.state.filter { it.selectedLists.isEmpty() }.timeout(5, TimeUnit.SECONDS).blockingFirst()
        viewModel.actions.accept(ContactListsViewModel.Action.OnDoneButtonTapped)

        // Done with nothing selected emits the warning and nothing else.
        assertEquals(listOf(ContactListsViewModel.Effect.ShowWarnMessage(StringIds.selectListRequiredMessage)), effects.values())
        // The stored memberships are still l1, so the contact was not updated.
        assertEquals(listOf("l1"), gateway.store.table("contacts").getValue("c1")["list_memberships"])
    }
}
