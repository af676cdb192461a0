/*
 * Renders the email editor's body block from a document fetched through the real authoring API,
 * without the editor screen. A stub gateway serves a document of nested blocks with a button and a
 * divider, plus a template with button styles. The fetched bundle is loaded into an
 * EditorViewModel, which is built with a minimal editor config and API endpoints that return empty
 * successes. The body is composed in a bare activity, with the view model, analytics and config
 * provided as composition locals. The test then reads the semantics tree found by walking the
 * activity's views. It taps clickable nodes around "Shop now" until the button is selected and
 * checks the order of selections.
 */
package com.melvevex.newton.editor

import analytics.CompositeAnalytics
import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.editor.AnalyticsLocal
import app.editor.EditorConfigLocal
import app.api2.ApiClient
import app.editor.toComposeColor
import app.link.CampaignDocument
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Single
import java.util.Date
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import resources2.ApiEndpoints
import stubs.gateway.EmailEditorEndpoints
import stubs.gateway.GatewayServer
import ui.RenderBodyBlock
import ui.theme.ThemedContent

/** The email editor shows the blocks of a document loaded from the gateway; a tapped block becomes the selection. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditorBlocksTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The server starts as soon as the test instance is made, so it is running before the test
     * body stores the document.
     */
    private val gateway = GatewayServer().also { it.start() }

    @After
    fun stop() = gateway.shutdown()

    /**
     * Same shape as a stored block: component and cpeid, any extra props, and children only when
     * given.
     */
    private fun node(component: String, id: String, vararg props: Pair<String, Any?>, children: List<Map<String, Any?>>? = null) =
        mutableMapOf<String, Any?>("component" to component, "cpeid" to id, *props)
            .also { if (children != null) it["children"] = children }

    /**
     * The ids l1 (the row) and btn (the button) are the selections the test expects; the divider
     * is a second block in the same column.
     */
    private fun structure() = node("body", "b", children = listOf(
        node("shell", "s", children = listOf(
            node("shellPanel", "p", "group" to "panel", children = listOf(
                node("layout", "l1", "columns" to 1, "group" to "row", children = listOf(
                    node("column", "c1", "position" to 1, "width" to 100, "group" to "column", children = listOf(
                        node("button", "btn", "content" to "Shop now", "align" to "left", "group" to "block", "type" to "button"),
                        node("divider", "div", "width" to 50, "group" to "block")))))))))))

    /**
     * The button's component defaults and styles that the template carries next to the document.
     */
    private val template = mapOf(
        "components" to mapOf("button" to mapOf("fontSize" to 16, "background" to "#0000ff")),
        "styles" to mapOf("button" to mapOf("color" to "#ffffff")),
    )

    /**
     * Builds the smallest editor config FontRegistry accepts: no accepted block types, one ARIAL
     * family, pixel sizes from 8 to 72, and empty social, share and background lists.
     */
    private fun config() = ConfigBase.Config(
        ConfigBase.Config.Behaviors(ConfigBase.Config.Behaviors.Accepts(
            emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList())),
        ConfigBase.Config.FontFamilies(mapOf("ARIAL" to ConfigBase.Config.FontFamily("Arial", "Arial, sans-serif", null)), emptyMap(), emptyMap()),
        ConfigBase.Config.FontSizes("px", ConfigBase.Config.FontSizes.Range(8, 72), emptyList()),
        ConfigBase.Config.StyleDefaults(
            ConfigBase.Config.StyleDefaults.Defaults("normal", "none", "normal"),
            ConfigBase.Config.StyleDefaults.Defaults("normal", "underline", "normal")),
        ConfigBase.Config.SocialShare(emptyList()), ConfigBase.Config.SocialShare(emptyList()),
        ConfigBase.Config.SocialNetworks(ConfigBase.Config.SocialNetworks.IconWidths(16, 24, 32), emptyMap()),
        ConfigBase.Config.SocialNetworks(ConfigBase.Config.SocialNetworks.IconWidths(16, 24, 32), emptyMap()),
        ConfigBase.Config.Backgrounds(ConfigBase.Config.Backgrounds.Images(emptyList())),
    )

    /**
     * Every default-content lookup answers at once with a success holding an empty string.
     */
    private val noDefaults = object : ApiEndpoints {
        override fun endpoint(path: String?): Single<*> = Single.just(Result.success(""))
        override fun endpointFor(path: String?, id: String?): Single<*> = Single.just(Result.success(""))
    }

    @Test
    fun theDocumentsBlocksShowAndATappedBlockIsSelected() {
        EmailEditorEndpoints.putDocument(gateway.store, "doc-1", mapOf("theme" to emptyMap<String, Any?>(), "structure" to structure()), template)
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val api = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = Moshi.Builder().build(), log = {}).authoringApi
        // Wraps the fetched bundle with the current time. The !! fails at once if the gateway
        // returned no body.
        val document = CampaignDocument(api.getDocumentBundle("doc-1").blockingGet().body()!!, Date())

        val vm = EditorViewModel(CompositeAnalytics(), FontRegistry(config()), noDefaults)
        vm.loadDocument(document)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ThemedContent {
                // RenderBodyBlock reads the view model, analytics and editor config from these
                // locals, so it is wrapped in them.
                CompositionLocalProvider(LocalEditorViewModel provides vm, AnalyticsLocal.getAnalytics() provides CompositeAnalytics(),
                    EditorConfigLocal.getEditorConfig() provides vm.editorConfig) {
                    val body = vm.bodyComponent
                    RenderBodyBlock(body.tag, body.children, toComposeColor(body.backgroundColor.value), body.backgroundImageSrc)
                }
            }
        }
        // Gives loading and the first composition about a second: 40 rounds of idling the main
        // looper plus a 25 ms sleep.
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }

        val shown = root(activity).texts()
        assertTrue(shown.toString(), "Shop now" in shown)
        // Only the blocks in the selected row can be tapped: the first tap selects the row around
        // the button, the next one the button itself.
        val selections = mutableListOf<String?>()
        // At most three attempts are made, and an attempt returns early once btn is selected. Each
        // attempt taps the last clickable node, in pre-order, whose subtree holds "Shop now". The
        // first pass can only reach the row, so it records l1. The second reaches the button and
        // records btn. The third exits early, leaving [l1, btn].
        repeat(3) {
            if (vm.liveState.value.selectedComponentId == "btn") return@repeat
            val tappable = root(activity).all().lastOrNull {
                it.config.getOrNull(SemanticsActions.OnClick) != null && "Shop now" in it.texts()
            } ?: return@repeat
            // Calls the click action directly from semantics, with no touch input.
            tappable.config[SemanticsActions.OnClick].action!!.invoke()
            repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
            selections += vm.liveState.value.selectedComponentId
        }
        assertEquals(selections.toString(), listOf("l1", "btn"), selections)
        assertEquals(vm.liveState.value.toString(), "btn", vm.liveState.value.selectedComponentId)
        // The description shown for a selected button.
        assertEquals("Button selected", vm.liveState.value.selectedComponentDescription)
    }

    /**
     * Flushes pending snapshot writes and waits for Compose to go idle, so the tree reflects the
     * latest state. It then takes the unmerged semantics root from the first child of the first
     * ComposeView under the decor view. The !! fails if no ComposeView is found.
     */
    private fun root(activity: ComponentActivity): SemanticsNode {
        Snapshot.sendApplyNotifications()
        compose.waitForIdle()
        val view = activity.window.decorView.findCompose()!!
        return (view.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode
    }

    /**
     * Collects the text values of every node in the subtree, in pre-order.
     */
    private fun SemanticsNode.texts(): List<String> =
        all().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /**
     * Lists the node first, then its descendants depth-first, so ancestors always come before the
     * nodes inside them.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /**
     * Depth-first search that returns the first ComposeView found and stops there.
     */
    private fun View.findCompose(): ComposeView? = when (this) {
        is ComposeView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findCompose() }
        else -> null
    }
}
