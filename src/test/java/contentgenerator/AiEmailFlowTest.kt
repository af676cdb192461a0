package contentgenerator

import android.app.Activity
import android.view.View
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.work.impl.WorkManagerImpl
import app.generator.IconSet
import com.melvevex.toolkit.R
import com.melvevex.toolkit.campaign.CampaignSelectionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.gateway.GatewayServer
import templatepicker.openDashboard
import templatepicker.waitFor

/** Job 29: Create → "Email with AI" → the generated email's preview → "Open in editor" makes the email at the gateway. */
@RunWith(RobolectricTestRunner::class)
class AiEmailFlowTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val gateway = GatewayServer().also { it.start() }

    @After
    fun tearDown() {
        gateway.shutdown()
        WorkManagerImpl.setDelegate(null)
    }

    @Test
    fun anAiWrittenEmailIsPreviewedAndMadeAtTheGateway() {
        gateway.store.put("privileges", mutableMapOf("privilegeId" to 1, "privilegeName" to "campaign:send", "owner" to "ann"))
        val dashboard = openDashboard(compose, gateway)

        dashboard.findViewById<View>(R.id.action_create).performClick()
        val selection = Robolectric.buildActivity(CampaignSelectionActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup().get()
        compose.waitFor("AI option") { compose.onAllNodesWithTag("create_email_with_ai").fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithTag("create_email_with_ai").performClick()

        compose.waitFor("prompt") { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().firstOrNull() }
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Our bakery opens on Main Street")
        compose.onNodeWithText(selection.getString(R.string.generate_button)).performClick()

        val open = selection.getString(IconSet.openInEditorLabel)
        compose.waitFor("email preview") { compose.onAllNodesWithText(open).fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithText(open).performClick()

        compose.waitFor("editor opened") { selection.takeIf { it.isFinishing } }
        val email = gateway.store.table("ai_emails").values.single()
        assertEquals("Announcement", email["topic"])
        assertEquals(Activity.RESULT_OK, shadowOf(selection).resultCode)
        assertEquals(email["campaign_id"], shadowOf(selection).resultIntent.getStringExtra("campaignId"))
    }
}
