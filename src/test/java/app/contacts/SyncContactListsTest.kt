/*
 * Tests SyncContactLists end to end. Lists on an in-process GatewayServer are fetched through
 * ContactListsRepository and saved by ContactListSaver into a SQLDelight ToolkitDb on
 * Robolectric's SQLite. The test seeds a stale local list and runs buildSync once. It then checks
 * the ContactList table, the ChangeEvent the saver published and the last-download preference.
 * Finally it waits for observeDistinctChanges to report false once the sync has ended.
 */
package app.contacts

import android.app.Application
import android.content.SharedPreferences
import androidx.test.core.app.ApplicationProvider
import app.api2.ApiClient
import app.account.sync.ToolkitDb
import app.changeevent.ChangeEvent
import app.contacts3.ContactListSaver
import app.contacts3.ContactListsRepository
import app.provider.Preference
import app.social.ActivityAdapterSet
import app.social.ActivityStatus
import app.social.DateAdapters
import app.social.LibraryFile2
import app.social.LibraryFolder2
import app.social.NetworkAdapterHolder
import app.social.ObriLixActivity2
import app.social.PostAttachments
import app.social.ProfilePostActivity
import app.social.ScheduledPostAdapters
import app.social.TypeAdapters
import com.squareup.moshi.Moshi
import com.squareup.sqldelight.android.AndroidSqliteDriver
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer

/** The contact lists sync: the account's lists are fetched from the gateway, replace the cached ones, and a change is announced. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncContactListsTest {

    private val gateway = GatewayServer()
    private val context: Application = ApplicationProvider.getApplicationContext()

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun syncReplacesTheCachedListsWithTheAccountsLists() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val api = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().build(), log = {}).contactsService
        gateway.store.put("lists", mutableMapOf("list_id" to "l1", "name" to "Newsletter"), "list_id")
        gateway.store.put("lists", mutableMapOf("list_id" to "l2", "name" to "Leads"), "list_id")
        // A null database name gives an in-memory SQLite database, so each run starts empty.
        val driver = AndroidSqliteDriver(ToolkitDb.schema, context, null)
        val queries = database(driver).contactQueries
        // The row named Gone has no match on the gateway, so it must be missing after the sync for
        // the cache to count as replaced.
        queries.insert("old", "Gone", "ACTIVE", 0, false, false, 0, Date(), Date())
        val changes = PublishSubject.create<ChangeEvent>()
        // test() subscribes before the sync runs, so the saver's ChangeEvent is recorded.
        val seen = changes.test()
        val prefs = context.getSharedPreferences("sync-test", 0)
        // An anonymous Preference subclass that stores its Date as epoch milliseconds under the
        // key last, with Date(0) as the default.
        val lastDownload = object : Preference<Date>(prefs, "last", Date(0),
            { p: SharedPreferences, k: String, d: Date -> Date(p.getLong(k, d.time)) },
            { e: SharedPreferences.Editor, k: String, v: Date -> e.putLong(k, v.time) }) {}
        val sync = SyncContactLists(lastDownload, ContactListsRepository(api), ContactListSaver(queries, changes))

        // toList collects every emission until buildSync(null) completes, so the check fails if it
        // emits anything but a single true.
        assertEquals(listOf(true), sync.buildSync(null).toList().blockingGet())

        // The table is read with raw SQL, and ORDER BY name gives the alphabetical order Leads,
        // Newsletter.
        val cursor = driver.executeQuery(null, "SELECT name FROM ContactList ORDER BY name", 0)
        val names = mutableListOf<String>()
        while (cursor.next()) names += cursor.getString(0)!!
        assertEquals(listOf("Leads", "Newsletter"), names)
        // single() requires exactly one published ChangeEvent, and it carries both gateway list
        // ids.
        assertEquals(setOf("l1", "l2"), seen.values().single().ids.toSet())
        // The stored time is now past the Date(0) default, so the sync recorded its download.
        assertTrue(lastDownload.get().time > 0)
        // the sync ends (doFinally) on the network thread, after the result has reached this one
        assertFalse(sync.observeDistinctChanges().filter { !it }.timeout(5, TimeUnit.SECONDS).blockingFirst())
    }

    /**
     * createDatabase takes an adapter set for each table with custom column types. All of them are
     * built from the shared TypeAdapters, even though this test touches only ContactList.
     */
    private fun database(driver: AndroidSqliteDriver): ToolkitDb {
        val date = TypeAdapters.dateAdapter
        return ToolkitDb.createDatabase(
            driver,
            ActivityAdapterSet(date, ActivityStatus.nameAdapter, date, date, date, TypeAdapters.longMapAdapter),
            DateAdapters(date, date),
            ObriLixActivity2.ObriLixActivityAdapter(
                ActivityStatus.nameAdapter, date, date, TypeAdapters.stringListAdapter,
                TypeAdapters.stringListAdapter, date, date,
            ),
            LibraryFile2.DateAdapters(date, date),
            LibraryFolder2.FolderAdapters(TypeAdapters.stringListAdapter, date, date),
            ProfilePostActivity.ProfilePostActivityAdapters(date, ActivityStatus.nameAdapter, date),
            PostAttachments(TypeAdapters.customItemListAdapter, TypeAdapters.linkListAdapter),
            ScheduledPostAdapters(date, ActivityStatus.nameAdapter),
            NetworkAdapterHolder(date),
        )
    }
}
