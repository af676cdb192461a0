/*
 * Tests ContactListEditor creating a contact list on an in-process GatewayServer. The editor gets
 * a ContactListCreator and a ContactListUpdater that share one ChangeEvent subject, plus a
 * ContactListGateway over the same contacts API. The test sends CreateContactList for Leads and
 * reads the success effect, then checks the name stored in the gateway's lists table. It then
 * sends lowercase leads and expects a name-taken error while the table still holds one row.
 */
package app.contactlist

import analytics.CompositeAnalytics
import android.app.Application
import app.api2.ApiClient
import app.changeevent.ChangeEvent
import app.contacts.StringIds
import app.contacts3.ContactListCreator
import app.contacts3.ContactListGateway
import app.contacts3.ContactListUpdater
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

/** Naming a new list: it is created on the gateway; a name already taken is refused as taken. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactListEditorTest {

    private val gateway = GatewayServer()

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun newListIsCreatedAndATakenNameIsRefused() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val api = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().build(), log = {}).contactsService
        val events = PublishSubject.create<ChangeEvent>()
        // The creator and the updater both publish to the same events subject.
        val editor = ContactListEditor(CompositeAnalytics(), ContactListCreator(api, events), ContactListGateway(api),
            ContactListUpdater(api) { events.onNext(it) })
        // replay().autoConnect(0) subscribes at once and keeps every effect. Effects emitted
        // before blockingFirst subscribes are therefore not lost, and the second read can skip
        // past the first effect.
        val effects = editor.effects.replay().autoConnect(0)

        editor.actions.accept(ContactListEditor.ContactListAction.CreateContactList("Leads"))
        // The success effect carries the new list's id, which is the key of its row in the
        // gateway's lists table.
        val created = effects.timeout(20, TimeUnit.SECONDS).blockingFirst() as ContactListEditor.ContactListEffect.CreateContactListSuccess
        assertEquals("Leads", gateway.store.table("lists").getValue(created.contactListDetails.id)["name"])

        // Lowercase leads differs from Leads only in case, yet it is refused as taken, so the name
        // check ignores case.
        editor.actions.accept(ContactListEditor.ContactListAction.CreateContactList("leads"))
        assertEquals(ContactListEditor.ContactListEffect.ContactListNameError(StringIds.errorNameTaken),
            effects.skip(1).timeout(20, TimeUnit.SECONDS).blockingFirst())
        // The lists table still has one row, so the refused name created nothing.
        assertEquals(1, gateway.store.table("lists").size)
    }
}
