/*
 * Exercises the contact edit view model end to end against the stub gateway. Before each test the
 * gateway starts, a user signs in, the contacts API is built, and WorkManager is initialised if
 * needed; after each test the gateway shuts down and the WorkManager delegate is cleared.
 * `editor()` wires a ContactImportViewModel from real gateway-backed fetchers and updaters plus
 * stubs, then takes its contactEditViewModel; the id, email or vCard argument chooses what it
 * starts from. Tests send Actions, wait on state with `awaitState` before the next action, collect
 * effects through a TestObserver, and finally check the gateway's store or its contact listing.
 */
package app.contacts.edit

import analytics.CompositeAnalytics
import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.address.ContactStatus
import app.api2.ApiClient
import app.config.CompositeConfigSource
import app.contacts.edit.ContactEditViewModel.Action
import app.contacts.edit.ContactEditViewModel.Effect
import app.contacts.edit.ContactEditViewModel.FieldType
import app.contacts2.ContactStatus as ListedStatus
import app.contacts3.BooleanSupplier
import app.contacts3.CampaignListener
import app.contacts3.CampaignObserver
import app.contacts3.ContactCollectionFetcher
import app.contacts3.ContactFetcher
import app.contacts3.ContactListsRepository
import app.contacts3.ContactLoaderImpl
import app.contacts3.ContactSearchSource
import app.contacts3.ContactUpdater
import app.contacts3.ContactUpdater2
import app.contacts3.ProviderSupplierAlt
import app.contacts3.ReportTransformer
import app.contacts3.VCardImporter
import com.melvevex.appgateway.contacts.ContactsApi
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.observers.TestObserver
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer

/** Add, edit, delete and vCard import of a contact, from the edit view model to the gateway and back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactEditViewModelTest {

    private val gateway = GatewayServer()
    /**
     * This is Robolectric's application context; it is used for WorkManager and for the vCard
     * file's cache directory.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * `api` is assigned in `start()`, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var api: ContactsApi

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        api = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().build(), log = {}).contactsService
        // WorkManager.initialize rejects a second call within one process, so it is only called
        // when WorkManager is not already set up.
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
    }

    @After
    fun stop() {
        gateway.shutdown()
        WorkManagerImpl.setDelegate(null) // the app initialises WorkManager again in the next test's onCreate
    }

    /**
     * A fresh view model is built on each call. The stubs never emit (Single.never), ignore every
     * event, or answer false, so only the gateway-backed fetcher, updaters and loader do real
     * work.
     */
    private fun editor(id: String? = null, email: String? = null, vcard: Uri? = null): ContactEditViewModel {
        val noEvents = CampaignListener { }
        val noListEvents = CampaignObserver { }
        val widgets = object : ReportTransformer { override suspend fun transform() {} }
        return ContactImportViewModel(
            CompositeAnalytics(), CompositeConfigSource(emptyList()), WorkManager.getInstance(context),
            ContactFetcher(api), ContactSearchSource { _, _, _ -> Single.never<Any>() }, ContactListsRepository(api),
            ProviderSupplierAlt { Single.never<Any>() },
            ContactUpdater(api, widgets, noEvents, noListEvents), ContactUpdater2(api, noEvents, noListEvents),
            ContactLoaderImpl(api, widgets, noEvents, noListEvents), VCardImporter(context.contentResolver),
            BooleanSupplier { false }, id, null, email, vcard,
        ).contactEditViewModel
    }

    /**
     * Waits until one more effect has arrived than had already been received. It then returns the
     * first effect of type T among all of them, or throws an AssertionError naming the last one.
     * For example, expecting ContactCreated when the only effect is Failed throws "got Failed…".
     * If the list is still empty, last() throws NoSuchElementException.
     */
    private inline fun <reified T : Effect> TestObserver<Effect>.await(): T {
        awaitCount(values().size + 1)
        return values().filterIsInstance<T>().firstOrNull() ?: values().last().let { throw AssertionError("got $it") }
    }

    /**
     * Returns the first state that passes `test`, or throws a TimeoutException after 5 seconds.
     */
    private fun ContactEditViewModel.awaitState(test: (ContactEditViewModel.State) -> Boolean) =
        state.filter(test).timeout(5, TimeUnit.SECONDS).blockingFirst()

    /**
     * Checks the gateway's listing of up to 50 active contacts rather than its raw store.
     * getOrThrow rethrows a failed result, and contacts without an address show up as null.
     * runBlocking lets a plain test method make the call.
     */
    private fun listedEmails(): List<String?> = runBlocking {
        ContactCollectionFetcher(api).queryContacts(null, ListedStatus.ACTIVE, null, 50).blockingGet()
            .getOrThrow().contacts.map { it.emailAddress?.address }
    }

    /**
     * Seeds a contact with an implicit send permission and returns the contact_id the store keeps
     * under that key; the cast fails if that value is not a String.
     */
    private fun storedContact(first: String, email: String): String =
        gateway.store.put("contacts", mutableMapOf("first_name" to first,
            "email_address" to mapOf("address" to email, "permission_to_send" to "implicit")), "contact_id")["contact_id"] as String

    @Test
    fun addedContactIsStoredAndListed() {
        // The email is the starting address; the permission is set separately below.
        val editor = editor(email = "zoe@shop.example")
        val effects = editor.effects.test()
        editor.actions.accept(Action.UpdateField("Zoe", FieldType.FirstName))
        editor.actions.accept(Action.UpdatePermissionToSend(ContactStatus.Explicit))
        // Taps reach the view model one after another: Save comes once the edits show.
        editor.awaitState { it.contact?.firstName == "Zoe" && it.contact.emailAddress?.permissionToSend == ContactStatus.Explicit }
        editor.actions.accept(Action.SaveTapped)

        val created = effects.await<Effect.ContactCreated>()
        assertEquals("Zoe", created.contact.firstName)
        // single() also asserts that the store holds exactly one contact.
        assertEquals("Zoe", gateway.store.table("contacts").values.single()["first_name"])
        assertEquals(listOf<String?>("zoe@shop.example"), listedEmails())
    }

    @Test
    fun editedContactIsLoadedAndUpdated() {
        val id = storedContact("Bob", "bob@mail.example")
        val editor = editor(id = id)
        // The test waits for the stored contact to be loaded so the edit applies to Bob.
        editor.awaitState { it.contact?.firstName == "Bob" }
        // Effects are observed only from this point, so `await` counts only the effects that
        // follow.
        val effects = editor.effects.test()
        editor.actions.accept(Action.UpdateField("Stone", FieldType.LastName))
        editor.awaitState { it.contact?.lastName == "Stone" }
        editor.actions.accept(Action.SaveTapped)

        effects.await<Effect.ContactSaved>()
        // getValue throws if the id is no longer in the table.
        val stored = gateway.store.table("contacts").getValue(id)
        assertEquals("Bob", stored["first_name"])
        assertEquals("Stone", stored["last_name"])
    }

    @Test
    fun deletedContactLeavesTheGateway() {
        val id = storedContact("Bob", "bob@mail.example")
        val editor = editor(id = id)
        editor.awaitState { it.contact?.firstName == "Bob" }
        val effects = editor.effects.test()
        editor.actions.accept(Action.DeleteTapped)

        // The deleted effect must carry the same id that the store assigned.
        assertEquals(id, effects.await<Effect.ContactDeleted>().contactId)
        assertTrue(gateway.store.table("contacts").isEmpty())
        // The contact must also be gone from the gateway's listing, not just from its table.
        assertEquals(emptyList<String?>(), listedEmails())
    }

    @Test
    fun sharedVCardFillsTheContactToSave() {
        // The file is a vCard 3.0 card with CRLF line endings and a name, a structured name, one
        // email and one cell number, written into the cache directory.
        val card = File(context.cacheDir, "card.vcf").apply {
            writeText("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ada Lane\r\nN:Lane;Ada;;;\r\nEMAIL:ada@lane.example\r\n" +
                "TEL;TYPE=CELL:555-0100\r\nEND:VCARD\r\n")
        }
        // The file URI is given to the editor, whose VCardImporter reads it through the content
        // resolver.
        val editor = editor(vcard = Uri.fromFile(card))
        // The test waits until the import has filled in the contact, then checks the email and the
        // single phone number.
        val contact = editor.awaitState { it.contact?.firstName == "Ada" }.contact!!
        assertEquals("ada@lane.example", contact.emailAddress?.address)
        assertEquals("555-0100", contact.phoneNumbers?.single()?.phoneNumber)
        val effects = editor.effects.test()
        editor.actions.accept(Action.SaveTapped)

        effects.await<Effect.ContactCreated>()
        assertEquals(listOf<String?>("ada@lane.example"), listedEmails())
    }

    @Test
    fun invalidEmailAndUnsetPermissionAreRefusedWithoutACall() {
        val editor = editor(email = "not-an-email")
        // Saving is sent only once loading has finished.
        editor.awaitState { !it.isLoading }
        editor.actions.accept(Action.SaveTapped)

        val errors = editor.awaitState { it.validationErrors != null }.validationErrors
        // Both problems are reported together in one set.
        assertEquals(setOf(ContactValidationError.EmailAddressInvalid, ContactValidationError.ConsentPermissionNotSet), errors)
        // After the address is corrected, only the missing permission remains; the errors are read
        // from the state that shows the new address.
        editor.actions.accept(Action.UpdateField("ok@mail.example", FieldType.Email))
        assertEquals(setOf(ContactValidationError.ConsentPermissionNotSet),
            editor.awaitState { it.contact?.emailAddress?.address == "ok@mail.example" }.validationErrors)
        // Nothing reached the store, and no POST was recorded by the gateway.
        assertTrue(gateway.store.table("contacts").isEmpty())
        assertNull(gateway.takeRequestFor("POST"))
    }

    @Test
    fun duplicateEmailFailsAndStoresNothingNew() {
        // A contact already holds this address, and the new contact reuses it.
        storedContact("Bob", "bob@mail.example")
        val editor = editor(email = "bob@mail.example")
        val effects = editor.effects.test()
        editor.actions.accept(Action.UpdatePermissionToSend(ContactStatus.Implicit))
        editor.awaitState { it.contact?.emailAddress?.permissionToSend == ContactStatus.Implicit }
        editor.actions.accept(Action.SaveTapped)

        effects.await<Effect.Failed>()
        // The count is still one, so the failed save added no row.
        assertEquals(1, gateway.store.table("contacts").size)
    }

    /** The next request of [method] among those the gateway received, or null. */
    private fun GatewayServer.takeRequestFor(method: String): Any? =
        generateSequence { takeRequest() }.firstOrNull { it.method == method }
}
