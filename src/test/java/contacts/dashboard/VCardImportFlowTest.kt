/*
 * Checks that sharing a vCard file into the app lists every card it holds in the import dialog,
 * and that importing stores each card as a contact at the gateway. The test seeds a list, writes a
 * two-card file to the cache and signs in. It then launches the app with an ACTION_SEND intent
 * that carries the file, and starts the intent `launchApp` hands back as
 * `LegacyDashboardActivity`. The rest walks the dialog's steps in order (pick contacts, Next, pick
 * a list, Import) and compares the stored addresses as a set.
 */
package contacts.dashboard

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.melvevex.toolkit.contacts.scan.BusinessCardScanActivity
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import templatepicker.AppStartBase
import templatepicker.launchApp
import templatepicker.signInAnn
import templatepicker.waitFor
import templatepicker.waitForText

/** The started app's Contacts tab, one class per JVM as the app-start tests run. */
@RunWith(RobolectricTestRunner::class)
class VCardImportFlowTest : AppStartBase() {
    /**
     * A shared vCard of two cards lists both in the import dialog (a card without an N: line by its address),
     * which imports them into the picked list.
     */
    @Test
    fun aSharedTwoCardVCardImportsBothContacts() {
        // The list must exist before the app starts, so that the dialog's lists step has a
        // "Newsletter" entry to pick.
        gateway.store.put("lists", mutableMapOf("list_id" to "l1", "name" to "Newsletter"), "list_id")
        val card = File(app.cacheDir, "two.vcf").apply {
            // Lines end in CRLF. Only the first card has an N: line, so the second card is the one
            // that exercises the address-only listing checked below.
            writeText("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ada Lane\r\nN:Lane;Ada;;;\r\nEMAIL:ada@lane.example\r\nEND:VCARD\r\n" +
                "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Cy Moss\r\nEMAIL:cy@moss.example\r\nEND:VCARD\r\n")
        }
        // Sign-in comes before the launch, so the shared intent reaches a signed-in app rather
        // than a sign-in screen.
        signInAnn(gateway)
        // The stream extra is a file: URI to the cache copy. The intent `launchApp` returns is
        // what the dashboard activity is then built and set up with.
        val next = launchApp(compose, Intent(Intent.ACTION_SEND).setType("text/vcard").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(card)))
        Robolectric.buildActivity(LegacyDashboardActivity::class.java, next).setup()

        compose.waitForText("Ada Lane")
        compose.onNodeWithText("cy@moss.example").assertExists() // no N: line, no names: listed by its address
        compose.waitFor("Next enabled") { compose.onAllNodes(hasText("Next") and isEnabled()).fetchSemanticsNodes().firstOrNull() } // once the contacts are picked
        compose.onNodeWithText("Next").performClick()
        // The lists step counts as reached once two nodes show the list's name. The last of them
        // is the one tapped to pick it.
        compose.waitFor("lists step") { compose.onAllNodesWithText("Newsletter").fetchSemanticsNodes().takeIf { it.size == 2 } }
        compose.onAllNodesWithText("Newsletter").onLast().performClick()
        compose.onNodeWithText("Import contacts").performClick()

        // The test waits for exactly two rows, not just any row, so the address check below cannot
        // pass on a partial import. Comparing sets ignores the order of the stored contacts.
        compose.waitFor("both stored") { gateway.store.table("contacts").values.takeIf { it.size == 2 } }
        assertEquals(setOf("ada@lane.example", "cy@moss.example"),
            gateway.store.table("contacts").values.map { (it["email_address"] as Map<*, *>)["address"] }.toSet())
    }
}
