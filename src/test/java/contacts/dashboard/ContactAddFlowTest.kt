/*
 * Walks the add-contact form through compose from the list screen, using the data openContactsTab
 * seeds. It then reads the stub gateway's contacts table to check what Save stored.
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
class ContactAddFlowTest : AppStartBase() {
    /**
     * The overview counts the list's contact; the list's "Add contact" opens the new-contact form after the
     * permission notice; typed in, with the consent confirmed and Leads picked beside Newsletter, Save stores it.
     */
    @Test
    fun aContactTypedInFromAListIsSavedInThePickedLists() {
        compose.openContactsTab(gateway)
        // The overview's count of its one seeded contact, bob.
        compose.waitForText("1")
        compose.tapListAddItem("Fab add contact")
        // OK dismisses the permission notice that comes before the form.
        compose.waitForText("OK")
        compose.onNodeWithText("OK").performClick()
        compose.waitForText("Add contact")
        // The first text field is taken as the email field.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("dan@mail.example")
        // This first Save only asks for the consent confirmation; nothing is stored yet.
        compose.onNodeWithText("Save").performClick()
        compose.waitForText("Confirm the permission you have to email this contact.")
        // The unmerged tree is searched so the switch is found apart from its label's row.
        compose.onNode(isToggleable() and hasAnySibling(hasText("Email marketing consent title")), true).performClick()
        compose.onNodeWithText("Contact lists title").performClick()
        compose.waitForText("Leads")
        compose.onNodeWithText("Leads").performClick()
        // Taps the clickable node that shares a parent with the memberships label, after which the
        // form's Save is awaited.
        compose.onNode(hasClickAction() and hasAnySibling(hasText("Contacts menu edit contact list memberships")), true).performClick()
        compose.waitForText("Save")
        compose.onNodeWithText("Save").performClick()

        // The new contact is the first row whose id is not the seeded c1.
        val stored = compose.waitFor("stored contact") { gateway.store.table("contacts").values.firstOrNull { it["contact_id"] != "c1" } }
        // Only the address and permission_to_send keys are compared; any other keys the form
        // stores are ignored.
        assertEquals(mapOf("address" to "dan@mail.example", "permission_to_send" to "implicit"),
            (stored["email_address"] as Map<*, *>).filterKeys { it == "address" || it == "permission_to_send" })
        // l1 comes from the list the flow began in and l2 from the pick; the set ignores order.
        assertEquals(setOf("l1", "l2"), (stored["list_memberships"] as List<*>).toSet())
    }
}
