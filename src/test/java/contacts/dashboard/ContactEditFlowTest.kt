/*
 * Opens bob's details from the Newsletter list in the seeded Contacts tab. It saves a new list
 * membership and then an edited first name, and checks the stub gateway's stored row after each.
 */
package contacts.dashboard

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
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
class ContactEditFlowTest : AppStartBase() {
    /**
     * A contact's list memberships, saved from its details, close the screen and are stored at the gateway;
     * its edited name is stored too.
     */
    @Test
    fun aContactsListsAndNameAreEditedFromItsDetails() {
        compose.openContactsTab(gateway)
        compose.onNodeWithText("Newsletter").performClick()
        compose.waitForText("bob@mail.example")
        compose.onNodeWithText("bob@mail.example").performClick()
        // The full name built from the seeded first and last names shows once the details load.
        compose.waitForText("Bob Stone")
        // The details' Lists section holds the memberships button.
        compose.onNodeWithText("Lists").performClick()
        compose.waitForText("Manage list memberships")
        compose.onNodeWithText("Manage list memberships").performClick()
        compose.waitForText("Leads")
        compose.onNodeWithText("Leads").performClick()
        compose.onNodeWithText("Save").performClick()

        // Waits until the details screen's memberships button shows again; no node is found while
        // the picker is open.
        compose.waitFor("details again") { compose.onAllNodesWithText("Manage list memberships").fetchSemanticsNodes().firstOrNull() }
        // Compared as a list, so the gateway must keep l1 first and append l2.
        assertEquals(listOf("l1", "l2"), gateway.store.table("contacts").getValue("c1")["list_memberships"])

        compose.onNodeWithText("Edit").performClick()
        compose.waitForText("Save")
        // The second text field holds the first name; replacement clears Bob before typing.
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("Robert")
        compose.onNodeWithText("Save").performClick()
        // waitFor returns non-null only once first_name reads Robert, so the wait itself is the
        // check.
        compose.waitFor("edited name") { gateway.store.table("contacts").getValue("c1").takeIf { it["first_name"] == "Robert" } }
    }
}
