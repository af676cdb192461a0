package app.antispam.consent

import analytics.CompositeAnalytics
import android.app.Application
import android.content.Context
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
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.address.BasicDeviceContactInfo
import app.address.EditableContact
import app.address.EmailAddress2
import app.address.ContactStatus
import app.api2.ApiClient
import app.changeevent.ChangeEvent
import app.config.CompositeConfigSource
import app.contactlist.ContactListEditor
import app.contacts.Initializer
import app.contacts3.BooleanSupplier
import app.contacts3.ContactImportGateway
import app.contacts3.ContactListCreator
import app.contacts3.ContactListGateway
import app.contacts3.ContactListProvider
import app.contacts3.ContactListUpdater
import app.contacts3.ContactListsRepository
import app.contacts3.ContactLookup
import app.contacts3.NameLookupProviderAlt
import app.contacts3.UriQuery
import app.lifecycle.ActivityVisibilityTracker
import app.provider.Preference
import bulk.activity.BulkActivityPoller
import com.melvevex.account.PendingBulkActivity
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Date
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

/** Importing phone contacts: the phone's contacts show selected, Next picks lists, Import posts them to the list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImportDeviceContactsScreenTest {

    private val gateway = GatewayServer().also { it.start() }
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        gateway.shutdown()
        WorkManagerImpl.setDelegate(null)
    }

    @Test
    fun importPostsThePhoneContactsIntoTheList() {
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val api = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().build(), log = {}).contactsService
        gateway.store.put("lists", mutableMapOf("list_id" to "l1", "name" to "Newsletter"), "list_id")
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        // The phone's address book (outside the app): two people with an email address.
        val phone = listOf(BasicDeviceContactInfo("p1", "amy@mail.example", "Amy"), BasicDeviceContactInfo("p2", "cal@mail.example", "Cal"))
        val addressBook = object : ContactLookup {
            override fun lookup(key: String?) = Single.just(Result.success(phone))
        }
        val readFullContacts = ContactListProvider { list ->
            Single.just(Result.success(list.map { info -> info as BasicDeviceContactInfo
                EditableContact(emailAddress = EmailAddress2(info.email, ContactStatus.Implicit, Date(), Date(), "", null, null, ""),
                    firstName = info.displayName) }))
        }
        val pending = object : Preference<List<PendingBulkActivity>>(
            context.getSharedPreferences("bulk", Context.MODE_PRIVATE), "pending", emptyList(), { _, _, d -> d }, { _, _, _ -> }) {}
        val poller = BulkActivityPoller(pending, Initializer { }, NameLookupProviderAlt { error("not polled") },
            ActivityVisibilityTracker(context))
        val importer = ImportContactsViewModel(CompositeAnalytics(), CompositeConfigSource(emptyList()), WorkManager.getInstance(context),
            addressBook, UriQuery { Single.never<Any>() }, readFullContacts, ContactImportGateway(api), ContactListsRepository(api),
            BooleanSupplier { false }, poller, "l1", null).delegate
        val events = PublishSubject.create<ChangeEvent>()
        val names = ContactListEditor(CompositeAnalytics(), ContactListCreator(api, events), ContactListGateway(api),
            ContactListUpdater(api) { events.onNext(it) })

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ThemedContent {
                val nav = rememberNavController()
                NavHost(nav, startDestination = "start") {
                    composable("start") {}
                    composable("import") { ImportDeviceContactsScreen(nav, importer, names) }
                }
                nav.navigate("import")
            }
        }
        waitFor { importer.currentState.deviceContacts != null && "Amy" in root(activity).texts() }
        assertEquals(setOf("p1", "p2"), importer.currentState.selectedContactIds)

        click(activity, "Next")
        waitFor { importer.currentState.contactLists.isNotEmpty() && "Newsletter" in root(activity).texts() }
        click(activity, "Import contacts")
        waitFor { gateway.store.table("contacts").size == 2 }

        val imported = gateway.store.table("contacts").values
        assertEquals(setOf("amy@mail.example", "cal@mail.example"), imported.map { (it["email_address"] as Map<*, *>)["address"] }.toSet())
        assertTrue(imported.all { it["list_memberships"] == listOf("l1") })
    }

    private fun waitFor(done: () -> Boolean) {
        for (attempt in 0 until 800) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out: " + done())
    }

    private fun click(activity: ComponentActivity, text: String) {
        val node = root(activity).all().first { it.config.getOrNull(SemanticsActions.OnClick) != null && text in it.texts() }
        node.config[SemanticsActions.OnClick].action!!.invoke()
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
