/*
 * Checks that DeviceContactsReader builds a contact's first and last name from its structured-name
 * data row even when a yearless birthday row sits beside it. PhoneData reuses the fake contacts
 * provider but answers every query with the same two data rows. Each cell is looked up by column
 * name rather than by position.
 */
package app.contacts3

import android.app.Application
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import androidx.test.core.app.ApplicationProvider
import app.address.BasicDeviceContactInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The details of the phone's contacts picked for import, read from their data rows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceContactsReaderTest {
    /** The phone's contacts provider: Amy's name, and her birthday saved without a year, as phones do. */
    class PhoneData : ContactEmailRepositoryTest.PhoneContacts() {
        /**
         * Values are keyed by Data column names. DATA2 and DATA3 of the name row carry the given
         * and family names, and the event row holds the birthday as "--05-17" with its type in
         * DATA2.
         */
        private val dataRows = listOf(
            mapOf(Data.MIMETYPE to StructuredName.CONTENT_ITEM_TYPE, Data.DATA2 to "Amy", Data.DATA3 to "Ray"),
            mapOf(Data.MIMETYPE to Event.CONTENT_ITEM_TYPE, Data.DATA1 to "--05-17", Data.DATA2 to Event.TYPE_BIRTHDAY))
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { dataRows.forEach { row -> addRow(projection!!.map { row[it] ?: if (it == Data.CONTACT_ID) "7" else null }) } }
    }

    @Test
    fun aContactWithABirthdayWithoutYearIsReadWithItsName() {
        Robolectric.setupContentProvider(PhoneData::class.java, ContactsContract.AUTHORITY)
        val resolver = ApplicationProvider.getApplicationContext<Application>().contentResolver
        // The contact passed in has id "7", the same id the provider gives every row, so its data
        // rows are found.
        val read = DeviceContactsReader(resolver).loadDeviceContacts(listOf(BasicDeviceContactInfo("7", "amy@mail.example", "Amy Ray")))
            .blockingGet().getOrThrow().single()
        // The yearless birthday row must not stop the read; the name comes back as "Amy" and
        // "Ray".
        assertEquals("Amy Ray", "${read.firstName} ${read.lastName}")
    }
}
