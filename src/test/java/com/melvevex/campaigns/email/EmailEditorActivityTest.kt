package com.melvevex.campaigns.email

import android.content.Context
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import app.auth3.OieCredentialStore
import campaign.CampaignStatus
import app.campaigns.picker.EditorResultContract
import com.melvevex.appconnect.Account
import com.melvevex.newton.editor.CpeFragment
import com.melvevex.toolkit.R
import com.melvevex.toolkit.ToolkitApplication
import com.okta.authfoundation.credential.Token
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.gateway.CampaignsEndpoints
import stubs.gateway.EmailEditorEndpoints
import stubs.gateway.GatewayServer

/** The campaign's email editor, as its result contract starts it: it loads the campaign's document from the gateway, shows its blocks and saves it back. */
@RunWith(RobolectricTestRunner::class)
class EmailEditorActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val gateway = GatewayServer().also { it.start() }
    private val app = ApplicationProvider.getApplicationContext<ToolkitApplication>()

    @After
    fun tearDown() {
        gateway.shutdown()
        WorkManagerImpl.setDelegate(null)
    }

    private fun block(component: String, id: String, vararg props: Pair<String, Any?>, children: List<Map<String, Any?>>? = null) =
        mutableMapOf<String, Any?>("component" to component, "cpeid" to id, *props).also { if (children != null) it["children"] = children }

    @Test
    fun theCampaignsDocumentShowsAndSaves() {
        gateway.store.addUser("ann", "secret")
        val tokens = gateway.store.signIn("ann", "secret")!!
        runBlocking { OieCredentialStore(app).storeToken(Token("Bearer", 3600, tokens.accessToken, "openid", tokens.refreshToken, null, null, null), Account("ann")) }
        app.provideComponent().getAccountSelector().run { saveAccount(Account("ann")); setDefaultAccount(Account("ann")) }
        val campaign = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "t-1")
        val documentId = "doc-${campaign["primaryActivityId"]}"
        EmailEditorEndpoints.putDocument(gateway.store, documentId, mapOf("theme" to emptyMap<String, Any?>(), "structure" to
            block("body", "b", children = listOf(block("shell", "s", children = listOf(block("shellPanel", "p", "group" to "panel", children = listOf(
                block("layout", "l1", "columns" to 1, "group" to "row", children = listOf(block("column", "c1", "position" to 1, "width" to 100, "group" to "column",
                    children = listOf(block("button", "btn", "content" to "Shop now", "align" to "left", "group" to "block", "type" to "button")))))))))))),
            mapOf("components" to emptyMap<String, Any?>(), "styles" to emptyMap<String, Any?>()))
        val before = gateway.store.table("cpeDocuments")[documentId]!!["last_modified"]

        val options = CpeFragment.EditorOptions(campaign["campaignId"] as String, CampaignStatus.DRAFT, campaign["primaryActivityId"] as String, "Spring sale", emptyList())
        Robolectric.buildActivity(EditorActivity::class.java, EditorResultContract().createIntent(app, options)).setup()
        val wait = { condition: () -> Boolean -> compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); Snapshot.sendApplyNotifications(); condition() } }
        wait { compose.onAllNodes(hasText("Shop now"), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

        compose.onNode(hasTestTag(app.getString(R.string.save_button_test_tag))).performClick()
        wait { gateway.store.table("cpeDocuments")[documentId]!!["last_modified"] != before }
        assertEquals("Shop now", Regex("\"content\":\"([^\"]+)\"").find(stubs.gateway.Json.write(gateway.store.table("cpeDocuments")[documentId]!!["document"]!!))?.groupValues?.get(1))
    }
}
