package contacts.dashboard

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.widget.TextView
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import templatepicker.AppStartBase
import templatepicker.waitFor
import templatepicker.waitForText

/** The started app's Contacts tab, one class per JVM as the app-start tests run. */
@RunWith(RobolectricTestRunner::class)
class PhoneImportFlowTest : AppStartBase() {
    /** The phone's contacts provider (outside the app): Amy's email; her other details rows are none. */
    class PhoneContacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val rows = MatrixCursor(projection)
            if (uri.pathSegments.last() == "emails") rows.addRow(arrayOf("7", "amy@mail.example", "Amy Ray"))
            return rows
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** The list's "Import" lists the phone's contacts; Next and Import add them to the list at the gateway. */
    @Test
    fun thePhonesContactsAreImportedIntoTheList() {
        Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS) // allowed earlier
        compose.openContactsTab(gateway)
        compose.tapListAddItem("Fab import contacts")
        compose.waitForText("Amy Ray")
        compose.waitFor("Next enabled") { compose.onAllNodes(hasText("Next") and isEnabled()).fetchSemanticsNodes().firstOrNull() } // once the contacts are picked
        compose.onNodeWithText("Next").performClick()
        compose.waitForText("Import contacts")
        compose.onNodeWithText("Import contacts").performClick()

        val amy = compose.waitFor("imported") { gateway.store.table("contacts").values.firstOrNull { it["contact_id"] != "c1" } }
        assertEquals("amy@mail.example", (amy["email_address"] as Map<*, *>)["address"])
        assertEquals(listOf("l1"), amy["list_memberships"])
        assertEquals("1 device contacts import success: Newsletter", // the toast counts them into the list
            compose.waitFor("the toast") { (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString() })
    }
}
