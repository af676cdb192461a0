package contacts.dashboard

import android.content.Intent
import android.net.Uri
import android.view.View
import app.contacts.StringIds
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.melvevex.toolkit.DelegateActivity
import com.melvevex.toolkit.R
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.melvevex.toolkit.installManifestProviders
import java.io.File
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

/** The dashboard's Contacts tab as the started app shows it (jobs 37 and 42). */
@RunWith(RobolectricTestRunner::class)
class ContactsTabTest : AppStartBase() {
    /** Job 37: an account without the contacts scope doesn't see the tab once its privileges are known. */
    @Test
    fun theTabIsHiddenWithoutTheContactsScope() {
        gateway.store.put("privileges", mutableMapOf("privilegeId" to 1, "privilegeName" to "campaign:send", "owner" to "ann"))
        val dashboard = openDashboard(compose, gateway)
        val tab = dashboard.findViewById<View>(R.id.view_contacts_wrapper)
        compose.waitFor("tab hidden") { tab.takeIf { it.visibility == View.GONE } }
    }

    /** Job 42: a vCard shared to the app opens the Contacts tab's new contact, filled from the card, which Save stores at the gateway. */
    @Test
    fun aSharedVCardBecomesANewContact() {
        val card = File(app.cacheDir, "ada.vcf").apply {
            writeText("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ada Lane\r\nN:Lane;Ada;;;\r\nEMAIL:ada@lane.example\r\nEND:VCARD\r\n")
        }
        signInAnn(gateway)
        io.branch.referral.Branch::class.java.getDeclaredMethod("shutDown").apply { isAccessible = true }.invoke(null)
        io.branch.referral.Branch.getAutoInstance(app)
        installManifestProviders(app)
        val share = Intent(Intent.ACTION_SEND).setType("text/vcard").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(card))
        val launcher = Robolectric.buildActivity(DelegateActivity::class.java, share).setup().get()
        var failed: Any? = null
        val next = compose.waitFor("dashboard") {
            io.transcend.webview.TranscendAPI.webViewInstance?.takeIf { it !== failed }?.let { web -> // offline: no consent page
                failed = web
                shadowOf(web).webViewClient.onReceivedError(web, android.webkit.WebViewClient.ERROR_HOST_LOOKUP, "offline", web.url)
            }
            shadowOf(launcher).nextStartedActivity
        }
        assertEquals(LegacyDashboardActivity::class.java.name, next.component!!.className)
        val dashboard = Robolectric.buildActivity(LegacyDashboardActivity::class.java, next).setup().get()

        compose.waitFor("contacts tab") { dashboard.supportFragmentManager.findFragmentByTag("contacts_dashboard") }
        compose.waitForText("ada@lane.example")
        compose.onNodeWithText("Ada").assertExists()
        compose.onNodeWithText(dashboard.getString(StringIds.saveLabel)).performClick()

        val stored = compose.waitFor("stored contact") { gateway.store.table("contacts").values.singleOrNull() }
        assertEquals("Ada", stored["first_name"])
        assertEquals("ada@lane.example", (stored["email_address"] as Map<*, *>)["address"])
    }
}
