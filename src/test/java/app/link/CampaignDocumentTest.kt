/*
 * Tests CampaignDocument, which turns a document bundle into a tree of components. The bundle
 * holds values (a theme and a structure) plus a template, and components are found by their cpeid.
 * node() builds plain maps that structure() nests as body, shell, shellPanel, layout and column,
 * with a button and a divider inside the column. Most tests wrap that tree locally through
 * document(); one saves it through the gateway's authoring API and loads it back. The checks cover
 * edits, inserts that build layout and column wrappers, pruning on removal, fallback of property
 * values, sharing of column widths, and how a divider's format is stored.
 */
package app.link

import app.api2.ApiClient
import app.layout.ButtonComponent
import app.layout.ColumnComponent
import app.layout.Divider
import app.layout.GridLayout
import app.layout.HorizontalAlignment
import app.layout.SocialFollowBlock
import app.layout.SpacerComponent
import app.layout.TextBlock
import com.squareup.moshi.Moshi
import java.util.Date
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.gateway.EmailEditorEndpoints
import stubs.gateway.GatewayServer

class CampaignDocumentTest {

    private val gateway = GatewayServer()

    @After
    fun stop() = gateway.shutdown()

    /**
     * Builds a mutable node map from the component name, its cpeid and any extra props; the
     * children key is added only when children are given, so leaf nodes have no such entry.
     */
    private fun node(component: String, id: String, vararg props: Pair<String, Any?>, children: List<Map<String, Any?>>? = null) =
        mutableMapOf<String, Any?>("component" to component, "cpeid" to id, *props)
            .also { if (children != null) it["children"] = children }

    /**
     * The button's fontSize is 16 under components and 18 under the theme values, its color exists
     * only in styles and its background only in components. These are the sources the fallback
     * test reads, in that order. The palette holds a single atomic Spacer fragment of height 30,
     * which atomicBlocks.single() picks.
     */
    private val template = mapOf(
        "components" to mapOf("button" to mapOf("fontSize" to 16, "background" to "#0000ff")),
        "styles" to mapOf("button" to mapOf("color" to "#ffffff")),
        "theme" to mapOf("values" to mapOf("components" to mapOf("button" to mapOf("fontSize" to 18)))),
        "rules" to mapOf("nesting" to mapOf("row" to listOf("layout", "column"))),
        "palettes" to mapOf("build" to mapOf("atomics" to mapOf("blocks" to listOf(
            mapOf("label" to "Spacer", "fragment" to mapOf("component" to "spacer", "height" to 30)))))),
    )

    private fun structure() = node("body", "b", children = listOf(
        node("shell", "s", children = listOf(
            node("shellPanel", "p", children = listOf(
                node("layout", "l1", "columns" to 1, children = listOf(
                    node("column", "c1", "position" to 1, "width" to 100, children = listOf(
                        node("button", "btn", "content" to "Shop now", "align" to "left"),
                        node("divider", "div", "width" to 50)))))))))))

    /**
     * Each call builds a new theme map and a new structure, so no test sees another test's edits.
     */
    private fun document(values: Map<String, Any?> = mapOf("theme" to mutableMapOf<String, Any?>(), "structure" to structure())) =
        CampaignDocument(com.melvevex.appgateway.authoring.DocumentBundle(
            com.melvevex.appgateway.authoring.DocumentMetadata(documentId = "doc-1"),
            values.toMutableMap() as MutableMap<String, Any>, template as Map<String, Any>, "7"), Date())

    @Test
    fun editedContentSavedToTheGatewayIsWhatTheNextLoadReturns() {
        // Only this test starts the gateway; the others work on a document held in memory.
        gateway.start()
        EmailEditorEndpoints.putDocument(gateway.store, "doc-1", mapOf("theme" to emptyMap<String, Any?>(), "structure" to structure()), template)
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val api = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = Moshi.Builder().build(), log = {}).authoringApi

        val loaded = api.getDocumentBundle("doc-1").blockingGet()
        val doc = CampaignDocument(loaded.body()!!, Date())
        val button = doc.getComponentById("btn") as ButtonComponent
        button.setContent("Buy today")
        button.setBackgroundColor("#ff0000".toColor())
        button.alignment = HorizontalAlignment.Right
        doc.removeComponentById("div")
        val column = doc.getComponentById("c1")!!
        // The spacer goes in at index 0 of the column. Once the divider is gone, the column reads
        // spacer then button, as checked after the reload.
        doc.insertFragment(CampaignDocument.create(doc.template.atomicBlocks.single().fragment!!, doc.template), column, 0)

        // The Document-Last-Modified value from the load is sent back with the save; the first
        // save with it gets 200.
        val saved = api.updateDocument("doc-1", doc.toDocumentWithMetadata(),
            loaded.headers()["Document-Last-Modified"]!!).blockingGet()
        assertEquals(200, saved.code())
        // A save that still names the old modification date is refused as stale.
        assertEquals(409, api.updateDocument("doc-1", doc.toDocumentWithMetadata(),
            loaded.headers()["Document-Last-Modified"]!!).blockingGet().code())

        // Loads the document again from the gateway, so the asserts below read what was stored and
        // not the in-memory document.
        val again = CampaignDocument(api.getDocumentBundle("doc-1").blockingGet().body()!!, Date())
        val children = again.getComponentById("c1")!!.children
        assertEquals(listOf("spacer", "button"), children.map { it.name })
        assertEquals(30, (children[0] as SpacerComponent).height)
        val reloaded = children[1] as ButtonComponent
        assertEquals("Buy today", reloaded.getContent())
        assertEquals("#ff0000", reloaded.getBackgroundColor().toHex())
        assertEquals(HorizontalAlignment.Right, reloaded.alignment)
        assertNull(again.getComponentById("div"))
    }

    @Test
    fun propertiesFallBackFromOwnValuesToStyleThemeAndTemplate() {
        val button = document().getComponentById("btn") as ButtonComponent
        assertEquals("#ffffff", button.getColor().toHex())          // style
        assertEquals(18, button.getFontSize())                      // theme, ahead of the template's 16
        assertEquals("#0000ff", button.getBackgroundColor().toHex()) // template
        button.setFontSize(18)                                      // equal to what it reads: nothing stored
        assertTrue("fontSize" !in button.values)
        assertEquals(HorizontalAlignment.Left, button.alignment)
        // An align value the button does not handle reads back as Center: "justify" gives Center,
        // while the initial "left" gave Left.
        button.values["align"] = "justify"
        assertEquals(HorizontalAlignment.Center, button.alignment)
    }

    @Test
    fun insertingIntoAPanelBuildsTheWrappersAndRemovingTheLastBlockPrunesThem() {
        val doc = document()
        val panel = doc.getComponentById("p")!!
        val text = CampaignDocument.create(mapOf("component" to "text", "content" to "Hi"), doc.template)
        // Index 5 is past the panel's single child, and the new layout ends up last. The text
        // block, inserted straight into a panel, gets wrapped in a new layout holding one column.
        val layout = doc.insertFragment(text, panel, 5) as GridLayout
        assertEquals(listOf("l1", layout.tag), panel.children.map { it.tag })
        val column = layout.children.single() as ColumnComponent
        assertTrue(column.children.single() is TextBlock)

        // removeComponent returns the chain it took out, from the block outward: the text, then
        // its emptied column, then its layout.
        val removed = doc.removeComponent(text)
        assertEquals(listOf("text", "column", "layout"), removed.map { it.name })
        assertEquals(listOf("l1"), panel.children.map { it.tag })
        assertNull(doc.getComponentById(layout.tag))
    }

    @Test
    fun removingARowTakesItsBlocksOutOfTheDocument() {
        val doc = document()
        // Removing the row takes its whole subtree with it, so the button inside it can no longer
        // be found.
        doc.removeComponentById("l1")
        assertNull(doc.getComponentById("btn"))
    }

    @Test
    fun aFollowIconKeepsItsSocialLinkType() {
        // The icon's link type string "social-link" must come back as LinkType.SOCIAL_LINK.
        val follow = CampaignDocument.create(mapOf("component" to "socialFollow", "icon" to mutableListOf<Any?>(
            mapOf("id" to "facebook", "link" to mapOf("uri" to "https://facebook.com/ann", "type" to "social-link")))), document().template)
        assertEquals(LinkType.SOCIAL_LINK, (follow as SocialFollowBlock).icons.single().link.type)
    }

    @Test
    fun aSecondColumnTakesTheFirstOnesPropsAndWidthsAreShared() {
        val doc = document()
        val layout = doc.getComponentById("l1") as GridLayout
        // The background is set on c1 before the insert so that the test can see it copied onto
        // the new column.
        doc.getComponentById("c1")!!.values["background"] = mapOf("color" to "#eeeeee")
        val second = CampaignDocument.create(mapOf("component" to "column"), doc.template)
        // Index -1 appends: positions become 1 and 2, and c1's width of 100 is split into 50 and
        // 50.
        doc.insertFragment(second, layout, -1)
        val columns = layout.children.map { it as ColumnComponent }
        assertEquals(listOf(1, 2), columns.map { it.position })
        assertEquals(listOf(50, 50), columns.map { it.width })
        assertEquals("#eeeeee", columns[1].backgroundColor.toHex())
        assertEquals(2, layout.getColumns())
    }

    @Test
    fun dividerFormatIsStoredInItsOwnShape() {
        val divider = document().getComponentById("div") as Divider
        // Solid(5) is stored as {"solid": 4} but still reads back with size 5; Dashed(0) is stored
        // as {"bordered": 1}.
        divider.format = Divider.Format.Solid(5)
        assertEquals(mapOf("solid" to 4), divider.values["height"])
        assertEquals(5, (divider.format as Divider.Format.Solid).size)
        divider.format = Divider.Format.Dashed(0)
        assertEquals(mapOf("bordered" to 1), divider.values["height"])
        assertTrue(divider.format is Divider.Format.Dashed)
    }
}
