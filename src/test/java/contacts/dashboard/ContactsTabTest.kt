/*
 * Starts the app against the stub gateway, once through openDashboard and once through a vCard
 * shared to DelegateActivity. It checks the Contacts tab's visibility and the contact built from
 * the card. It also holds openContactsTab and tapListAddItem, which the other Contacts flow tests
 * in this package call. The first seeds two lists and one contact and opens the tab; the second
 * reaches the list screen's add menu from the overview.
 */
package contacts.dashboard

import android.content.Intent
import android.net.Uri
import android.view.View
import app.contacts.StringIds
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.melvevex.toolkit.DelegateActivity
import com.melvevex.toolkit.R
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.melvevex.toolkit.installManifestProviders
import java.io.File
import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.ui.test.onAllNodesWithText
import com.melvevex.toolkit.contacts.scan.BusinessCardScanActivity
import templatepicker.launchApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import templatepicker.AppStartBase
import templatepicker.openDashboard
import templatepicker.signInAnn
import templatepicker.waitFor
import templatepicker.waitForText
import androidx.compose.ui.test.junit4.ComposeTestRule
import stubs.gateway.GatewayServer

/** The dashboard's Contacts tab as the started app shows it. */
@RunWith(RobolectricTestRunner::class)
class ContactsTabTest : AppStartBase() {
    /** An account without the contacts scope doesn't see the tab once its privileges are known. */
    @Test
    fun theTabIsHiddenWithoutTheContactsScope() {
        // The only privilege is campaign:send, with no contacts scope.
        gateway.store.put("privileges", mutableMapOf("privilegeId" to 1, "privilegeName" to "campaign:send", "owner" to "ann"))
        val dashboard = openDashboard(compose, gateway)
        val tab = dashboard.findViewById<View>(R.id.view_contacts_wrapper)
        compose.waitFor("tab hidden") { tab.takeIf { it.visibility == View.GONE } }
    }

    /** A vCard shared to the app opens the Contacts tab's new contact, filled from the card, which Save stores at the gateway. */
    @Test
    fun aSharedVCardBecomesANewContact() {
        // A vCard 3.0 with CRLF line ends, whose N field gives Lane as the family name and Ada as
        // the given name.
        val card = File(app.cacheDir, "ada.vcf").apply {
            writeText("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ada Lane\r\nN:Lane;Ada;;;\r\nEMAIL:ada@lane.example\r\nEND:VCARD\r\n")
        }
        signInAnn(gateway)
        // Calls Branch's non-public static shutDown by reflection to drop its instance, so the
        // next line builds a fresh one for this app.
        io.branch.referral.Branch::class.java.getDeclaredMethod("shutDown").apply { isAccessible = true }.invoke(null)
        io.branch.referral.Branch.getAutoInstance(app)
        installManifestProviders(app)
        // A share as another app sends it: the file's Uri in EXTRA_STREAM, with the vCard MIME
        // type.
        val share = Intent(Intent.ACTION_SEND).setType("text/vcard").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(card))
        val launcher = Robolectric.buildActivity(DelegateActivity::class.java, share).setup().get()
        // Holds the WebView already failed, so each consent WebView gets the error only once.
        var failed: Any? = null
        val next = compose.waitFor("dashboard") {
            io.transcend.webview.TranscendAPI.webViewInstance?.takeIf { it !== failed }?.let { web -> // offline: no consent page
                failed = web
                // Reports a host-lookup failure to the consent WebView's own client.
                shadowOf(web).webViewClient.onReceivedError(web, android.webkit.WebViewClient.ERROR_HOST_LOOKUP, "offline", web.url)
            }
            // Null until the launcher starts an activity, which ends the wait.
            shadowOf(launcher).nextStartedActivity
        }
        assertEquals(LegacyDashboardActivity::class.java.name, next.component!!.className)
        val dashboard = Robolectric.buildActivity(LegacyDashboardActivity::class.java, next).setup().get()

        // The contacts_dashboard fragment shows the share reached the Contacts tab.
        compose.waitFor("contacts tab") { dashboard.supportFragmentManager.findFragmentByTag("contacts_dashboard") }
        compose.waitForText("ada@lane.example")
        // The given name from the N field fills the form.
        compose.onNodeWithText("Ada").assertExists()
        compose.onNodeWithText(dashboard.getString(StringIds.saveLabel)).performClick()

        // This test seeds no contacts, so the only row is the saved card.
        val stored = compose.waitFor("stored contact") { gateway.store.table("contacts").values.singleOrNull() }
        assertEquals("Ada", stored["first_name"])
        assertEquals("ada@lane.example", (stored["email_address"] as Map<*, *>)["address"])
    }
}

/** Signs ann in with lists Newsletter (holding bob) and Leads and opens the dashboard's Contacts tab. */
internal fun ComposeTestRule.openContactsTab(gateway: GatewayServer): LegacyDashboardActivity {
    // Newsletter (l1) holds bob (c1) with implicit permission; Leads (l2) starts empty.
    gateway.store.put("lists", mutableMapOf("list_id" to "l1", "name" to "Newsletter"), "list_id")
    gateway.store.put("lists", mutableMapOf("list_id" to "l2", "name" to "Leads"), "list_id")
    gateway.store.put("contacts", mutableMapOf("contact_id" to "c1", "first_name" to "Bob", "last_name" to "Stone",
        "email_address" to mapOf("address" to "bob@mail.example", "permission_to_send" to "implicit"),
        "list_memberships" to listOf("l1")), "contact_id")
    val dashboard = openDashboard(this, gateway)
    // Clicking the wrapper view switches the dashboard to the Contacts tab.
    dashboard.findViewById<View>(R.id.view_contacts_wrapper)!!.performClick()
    waitForText("Newsletter")
    return dashboard
}

/** Opens the list screen's + (the overview's, with the drawer closed, shows too) and taps the item labelled [item]. */
internal fun ComposeTestRule.tapListAddItem(item: String) {
    // The overview's + must show before a list is opened.
    onNodeWithContentDescription("Fab options content description").assertExists()
    onNodeWithText("Newsletter").performClick()
    waitForText("bob@mail.example")
    // The list screen's own + opens the menu that holds the item.
    onNodeWithContentDescription("Fab options content description").performClick()
    waitForText(item)
    onNodeWithText(item).performClick()
}
