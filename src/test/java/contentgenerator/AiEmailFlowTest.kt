package contentgenerator

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.background.greedy.GreedyScheduler
import app.generator.IconSet
import com.melvevex.campaigns.email.EditorActivity
import com.melvevex.toolkit.R
import com.melvevex.toolkit.campaign.CampaignSelectionActivity
import org.junit.Assert.assertEquals
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import templatepicker.AppStartBase
import templatepicker.openCreate
import templatepicker.openDashboard
import templatepicker.waitFor
import templatepicker.waitForText

/**
 * Create → "Email with AI" → the generated email's preview → "Open in editor" makes the email at the gateway. The
 * create flow offers the combination post (email and social) only with the AI entitlement.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the feature-access refresh is awaited in the first test of the JVM (anAi… before theHome…)
class AiEmailFlowTest : AppStartBase() {
    /**
     * Robolectric leaves the app's process name unset (a device names it after the package), so WorkManager's in-process
     * scheduler, which asked at the app's start, took this for a secondary process and would run no work; and its
     * network is not validated, which the feature-access worker's network constraint asks for. The scheduler keeps its
     * answer, and the app has started WorkManager before the test runs (work-testing is not on the class path), so the
     * test makes it ask again.
     */
    private fun onlineDefaultProcess() {
        val network = app.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, online)
        app.applicationInfo.processName = app.packageName
        WorkManagerImpl.getInstance(app).schedulers.filterIsInstance<GreedyScheduler>().forEach {
            GreedyScheduler::class.java.getDeclaredField("mInDefaultProcess").apply { isAccessible = true }.set(it, null)
        }
    }

    @Test
    fun anAiWrittenEmailIsPreviewedAndMadeAtTheGateway() {
        gateway.store.put("privileges", mutableMapOf("privilegeId" to 1, "privilegeName" to "campaign:send", "owner" to "ann"))
        gateway.store.put("customers", mutableMapOf("id" to "ann", "owner" to "ann", "customerId" to 42, "organizationName" to "Ann's Bakery"))
        gateway.store.put("entitlements", mutableMapOf("owner" to "ann", "feature" to "AI_CONTENT_GENERATION_GENERAL", "activity" to "BASE",
            "available" to true, "allowed" to true, "remaining" to 5))
        onlineDefaultProcess()
        val dashboard = openDashboard(compose, gateway)
        compose.waitFor("feature access refreshed") { // the app's start refreshes it in a worker: the AI option asks for campaign:send
            WorkManager.getInstance(dashboard).getWorkInfosForUniqueWork("DrasaRelRefreshWorker").get().singleOrNull()?.state?.takeIf { it.isFinished }
        }

        dashboard.findViewById<View>(R.id.action_create).performClick()
        val selection = Robolectric.buildActivity(CampaignSelectionActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup().get()
        compose.waitFor("AI option") { compose.onAllNodesWithTag("create_email_with_ai").fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithTag("create_combo_post").assertIsDisplayed()
        compose.onNodeWithTag("create_email_with_ai").performClick()

        compose.waitFor("prompt") { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().firstOrNull() }
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Our bakery opens on Main Street")
        val generate = hasText(selection.getString(R.string.generate_button)) and isEnabled() // once the allowance is known
        compose.waitFor("generate") { compose.onAllNodes(generate).fetchSemanticsNodes().firstOrNull() }
        compose.onNode(generate).performScrollTo().performClick()

        val open = selection.getString(IconSet.openInEditorLabel)
        compose.waitForText(open)
        compose.onNodeWithText(open).performClick()

        compose.waitFor("editor opened") { selection.takeIf { it.isFinishing } }
        val email = gateway.store.table("ai_emails").values.single()
        assertEquals("Announcement", email["topic"])
        assertEquals(Activity.RESULT_OK, shadowOf(selection).resultCode)
        assertEquals(email["campaign_id"], shadowOf(selection).resultIntent.getStringExtra("campaignId"))
    }

    /** From the Home tab: its AI card opens the generator; the email written from the topic opens in the editor. */
    @Test
    fun theHomeAiCardWritesAnEmailThatOpensInTheEditor() {
        gateway.store.put("customers", mutableMapOf("id" to "ann", "owner" to "ann", "customerId" to 42, "organizationName" to "Ann's Bakery"))
        gateway.store.put("entitlements", mutableMapOf("owner" to "ann", "feature" to "AI_CONTENT_GENERATION_GENERAL", "activity" to "BASE",
            "available" to true, "allowed" to true, "remaining" to 5))
        val dashboard = openDashboard(compose, gateway)
        val tryOut = dashboard.getString(R.string.content_generator_try_out)
        compose.waitForText(tryOut)
        compose.onNodeWithText(tryOut).performScrollTo().performClick()

        compose.waitFor("prompt") { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().firstOrNull() }
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Our bakery opens on Main Street")
        val generate = hasText(dashboard.getString(R.string.generate_button)) and isEnabled()
        compose.waitFor("generate") { compose.onAllNodes(generate).fetchSemanticsNodes().firstOrNull() }
        compose.onNode(generate).performScrollTo().performClick()

        val open = dashboard.getString(IconSet.openInEditorLabel)
        compose.waitForText(open)
        compose.onNodeWithText(open).performClick()

        val email = compose.waitFor("written email") { gateway.store.table("ai_emails").values.singleOrNull() }
        assertEquals("Announcement", email["topic"])
        compose.waitFor("campaigns tab") { dashboard.supportFragmentManager.findFragmentByTag("campaigns_dashboard") }
        val editor = compose.waitFor("editor started") { // the new email's details open it in the editor
            generateSequence { shadowOf(dashboard).nextStartedActivity }.firstOrNull { it.component?.className == EditorActivity::class.java.name }
        }
        val page = Robolectric.buildActivity(EditorActivity::class.java, editor).setup().get().window.decorView
        compose.waitFor("document") { // its text block shows the topic and the written text the gateway put in the email's document
            listOf("Announcement", "Our bakery opens on Main Street").all { text ->
                arrayListOf<View>().apply { page.findViewsWithText(this, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty() }.takeIf { it }
        }
        assertEquals(2, gateway.store.table("ai_generations")["ann"]!!["count"]) // its text written, then the email made
    }

    @Test
    fun withoutTheAiEntitlementTheCreateFlowOffersNoComboPost() {
        gateway.store.put("entitlements", mutableMapOf("owner" to "ann", "feature" to "AI_CONTENT_GENERATION_GENERAL", "activity" to "BASE",
            "available" to true, "allowed" to false, "remaining" to 0))
        val dashboard = openDashboard(compose, gateway)
        compose.waitFor("entitlements synced") { // the dashboard's account sync stores them for ann
            app.getSharedPreferences("annprefs", 0).getString("entitlements", null)?.takeIf { "AI_CONTENT_GENERATION_GENERAL" in it }
        }
        openCreate(dashboard)
        compose.waitFor("channel chooser") { compose.onAllNodesWithTag("create_email_with_template").fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithTag("create_combo_post").assertDoesNotExist()
    }
}
