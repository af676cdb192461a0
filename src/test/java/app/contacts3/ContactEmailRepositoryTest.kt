/*
 * Checks that ContactEmailRepository turns the phone's contacts into one email per contact,
 * filtered by a query and ordered by name. Each test goes through lookup. Lookup registers a fake
 * provider under the contacts authority, builds the repository on the app's content resolver,
 * blocks on its result and keeps only the emails. The fake provider ignores selection, arguments
 * and sort order and always returns every row. So any filtering, de-duplication and ordering seen
 * in the assertions is done by the repository itself.
 */
package app.contacts3

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The phone's contacts offered for import: one email a contact, matched on email or name, by name. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactEmailRepositoryTest {
    /** The phone's contacts provider, holding three email rows of two contacts. */
    open class PhoneContacts : ContentProvider() {
        /**
         * Each row holds contact id, email and display name in that order, and is matched to the
         * cursor's columns by position. Zoe comes first and has two emails, so the expected output
         * tests both keeping only one email per contact and sorting by name.
         */
        open val rows = listOf(arrayOf<Any?>("2", "zoe@shop.example", "Zoe Park"), arrayOf<Any?>("1", "bob@mail.example", "Bob Stone"),
            arrayOf<Any?>("2", "zoe.park@work.example", "Zoe Park"))
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { rows.forEach { addRow(it) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** A phone contact saved with an email and no name. */
    class NamelessContact : PhoneContacts() {
        override val rows = listOf(arrayOf<Any?>("3", "ann@mail.example", null))
    }

    /**
     * The provider is set up again on every call, so a test can switch to another provider class
     * between lookups.
     */
    private fun lookup(query: String?, phone: Class<out PhoneContacts> = PhoneContacts::class.java): List<String> {
        Robolectric.setupContentProvider(phone, ContactsContract.AUTHORITY)
        val resolver = ApplicationProvider.getApplicationContext<Application>().contentResolver
        return ContactEmailRepository(resolver).lookup(query).blockingGet().getOrThrow().map { it.email }
    }

    @Test
    fun firstEmailOfEachContactSortedByName() {
        // Rows Zoe (shop), Bob and Zoe (work) come out as Bob, then Zoe's first email only.
        assertEquals(listOf("bob@mail.example", "zoe@shop.example"), lookup(null))
    }

    @Test
    fun queryMatchesNameOrEmailIgnoringCase() {
        // "PARK" matches Zoe's name despite the case, and only her first email is offered.
        assertEquals(listOf("zoe@shop.example"), lookup("PARK"))
        // Only Bob's address contains "mail.example"; neither of Zoe's addresses does.
        assertEquals(listOf("bob@mail.example"), lookup("mail.example"))
        assertEquals(emptyList<String>(), lookup("nobody"))
    }

    @Test
    fun aContactWithoutNameIsOfferedAndSearched() {
        // A row with a null name is still offered.
        assertEquals(listOf("ann@mail.example"), lookup(null, NamelessContact::class.java))
        // "park" appears neither in the missing name nor in the email, so the result is empty
        // rather than an error.
        assertEquals(emptyList<String>(), lookup("park", NamelessContact::class.java))
    }
}
