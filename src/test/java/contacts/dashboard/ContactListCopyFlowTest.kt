package contacts.dashboard

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import templatepicker.AppStartBase
import templatepicker.waitFor
import templatepicker.waitForText

/** The started app's Contacts tab, one class per JVM as the app-start tests run. */
@RunWith(RobolectricTestRunner::class)
class ContactListCopyFlowTest : AppStartBase() {
    /** The list's "Copy list" copies its contacts into the list picked on the copy screen, at the gateway. */
    @Test
    fun aListsContactsAreCopiedIntoThePickedList() {
        compose.openContactsTab(gateway)
        compose.onNodeWithText("Newsletter").performClick()
        compose.waitForText("bob@mail.example")
        val buttons = compose.onAllNodes(hasClickAction())
        buttons[buttons.fetchSemanticsNodes().withIndex().maxBy { (_, n) -> n.boundsInRoot.right - n.boundsInRoot.top * 100 }.index]
            .performClick() // the top bar's overflow: the top right button
        compose.waitForText("Copy list")
        compose.onNodeWithText("Copy list").performClick()
        compose.waitForText("Leads")
        compose.onNodeWithText("Leads").performClick()
        compose.onNodeWithText("Copy").performClick()
        compose.waitForText("Copy contacts confirmation title")
        compose.onAllNodesWithText("Copy").onLast().performClick()

        compose.waitFor("copied") { gateway.store.table("contacts").getValue("c1")["list_memberships"].takeIf { it == listOf("l1", "l2") } }
    }
}
