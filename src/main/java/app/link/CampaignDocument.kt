/*
 * Holds a campaign document as a tree of layout nodes built from nested map data, together with
 * the template settings used to build and edit it. A companion factory turns each map's
 * 'component' string into a node, and a table of allowed children limits which types a parent may
 * hold directly. The bundle constructor builds the template first, then the document tree (whose
 * nodes need that template), then indexes every node by tag. Insertion wraps a fragment in any
 * wrapper types the template's nesting rules call for, attaches it and indexes the new subtree.
 * Removal detaches a node, drops its subtree from the index and removes ancestors left empty;
 * after either edit, a layout's columns are renumbered and resized.
 */
package app.link

import app.layout.AbContentWrapper
import app.layout.AddressComponent
import app.layout.BlockWrapper
import app.layout.Body
import app.layout.ButtonComponent
import app.layout.ColumnComponent
import app.layout.ComplianceLinks
import app.layout.DataTableComponent
import app.layout.Divider
import app.layout.DynamicContentWrapper
import app.layout.EcommerceProductWrapper
import app.layout.FooterWrapper
import app.layout.GridLayout
import app.layout.ImageBlock
import app.layout.LayoutBorder
import app.layout.LayoutMarginComponent
import app.layout.LayoutNode
import app.layout.ShellComponent
import app.layout.ShellPanelComponent
import app.layout.SimpleLayout
import app.layout.SocialFollowBlock
import app.layout.SocialShareComponent
import app.layout.SpacerComponent
import app.layout.Template2
import app.layout.TextBlock
import com.melvevex.appgateway.authoring.DocumentBundle
import com.melvevex.appgateway.authoring.DocumentMetadata
import com.melvevex.appgateway.authoring.DocumentWithMetadata
import java.util.Date
import kotlin.math.floor

/**
 * With the no-argument constructor, template, document and metadata stay unassigned and have
 * private setters, so reading them throws; only the bundle constructor assigns them.
 */
class CampaignDocument {

    companion object {

        /**
         * Returns an instance of the component named by the data's
         * 'component' value, or a SimpleLayout if that type is not supported
         * @param values The component data as dictionary
         * @throws StyleError if the 'component' value is missing
         */
        fun create(values: Map<String, Any?>, template: TemplateModel): LayoutNode {
            // A missing value and a non-String value both reach the throw, since the safe cast
            // yields null in either case.
            val componentType =
                    values["component"] as? String
                            ?: throw StyleError(
                                    "Could not create component, missing 'component' value"
                            )

            val elementConstructor = componentFactories[componentType]
            // An unknown type does not fail: it is printed to standard output and becomes a
            // generic SimpleLayout, so a misspelt type name still produces a node.
            if (elementConstructor == null) {
                println("Creating UnknownComponent for: '" + componentType + "'")

                return SimpleLayout(values, template)
            }

            return elementConstructor(values, template)
        }

        /**
         * Direct parent-to-child rules read by isAllowedChild. A parent absent from this map, such
         * as "image", accepts no children at all, and "layoutMargin" and "layoutBorder" may nest
         * in themselves and in each other. Types with a factory but in no list here, such as
         * "dataTable" or "footer", are always rejected by insertComponent.
         */
        private val allowedChildren: Map<String, Array<String>> =
                mapOf(
                        "body" to arrayOf("shell"),
                        "shell" to arrayOf("shellPanel"),
                        "shellPanel" to arrayOf("layout", "layoutBorder", "layoutMargin", "dynamicContentWrapper"),
                        "dynamicContentWrapper" to arrayOf("layout", "layoutBorder", "layoutMargin"),
                        "layoutMargin" to arrayOf("layout", "layoutBorder", "layoutMargin"),
                        "layoutBorder" to arrayOf("layout", "layoutBorder", "layoutMargin"),
                        "layout" to arrayOf("column", "columnDivider"),
                        "column" to
                                arrayOf(
                                        "image",
                                        "text",
                                        "button",
                                        "divider",
                                        "spacer",
                                        "socialFollow",
                                        "socialShare",
                                        "video",
                                        "blockWrapper",
                                        "abContentWrapper",
                                        "ecommerceProductWrapper",
                                        "complianceAddress",
                                        "complianceLinks"
                                ),
                        "blockWrapper" to
                                arrayOf(
                                        "image",
                                        "text",
                                        "button",
                                        "divider",
                                        "spacer",
                                        "socialFollow",
                                        "socialShare",
                                        "video"
                                ),
                        "text" to arrayOf("imageFloatRight", "imageFloatLeft")
                )

        /**
         * Keyed by the 'component' string; each value is a constructor reference taking the node's
         * values and the template. The three image keys all build an ImageBlock.
         */
        private val componentFactories =
                mutableMapOf<String, (Map<String, Any?>, TemplateModel) -> LayoutNode>(
                        "text" to ::TextBlock,
                        "divider" to ::Divider,
                        "button" to ::ButtonComponent,
                        "image" to ::ImageBlock,
                        "imageFloatLeft" to ::ImageBlock,
                        "imageFloatRight" to ::ImageBlock,
                        "template" to ::Template2,
                        "spacer" to ::SpacerComponent,
                        "layout" to ::GridLayout,
                        "layoutMargin" to ::LayoutMarginComponent,
                        "layoutBorder" to ::LayoutBorder,
                        "column" to ::ColumnComponent,
                        "dataTable" to ::DataTableComponent,
                        "socialShare" to ::SocialShareComponent,
                        "socialFollow" to ::SocialFollowBlock,
                        "abContentWrapper" to ::AbContentWrapper,
                        "blockWrapper" to ::BlockWrapper,
                        "dynamicContentWrapper" to ::DynamicContentWrapper,
                        "ecommerceProductWrapper" to ::EcommerceProductWrapper,
                        "shellPanel" to ::ShellPanelComponent,
                        "shell" to ::ShellComponent,
                        "body" to ::Body,
                        "footer" to ::FooterWrapper,
                        "complianceAddress" to ::AddressComponent,
                        "complianceLinks" to ::ComplianceLinks
                )
    }

    // Walks the component tree breadth-first, starting at the given root.
    private class ComponentTreeSequence(private val root: LayoutNode) : Sequence<LayoutNode> {
        /**
         * Each call returns a new iterator starting again at root, so the sequence can be walked
         * more than once.
         */
        override fun iterator(): Iterator<LayoutNode> = ComponentTreeIterator()

        private inner class ComponentTreeIterator : AbstractIterator<LayoutNode>() {
            // First-in, first-out queue: a root A with children B and C, where B has child D,
            // yields A, B, C, D.
            private val queue: MutableList<LayoutNode> = mutableListOf(root)

            override fun computeNext() {
                if (queue.isEmpty()) {
                    done()
                    return
                }

                val node = queue.removeAt(0)
                // A node's children are queued only when that node is produced, so they are read
                // from the tree at that moment.
                queue.addAll(node.children)
                setNext(node)
            }
        }
    }

    /**
     * Needs campaignDocument.template to be assigned already, because building the root calls
     * create with it.
     */
    class DocumentModel(values: Map<String, Any?>, campaignDocument: CampaignDocument) {
        val root: LayoutNode
        private val style: StyleConfig

        init {
            // Only 'structure' is checked here; a missing or non-map 'theme' fails at the cast
            // below instead of raising StyleError.
            if (!values.containsKey("structure"))
                    throw StyleError("Missing 'structure' element in document")

            root =
                    create(
                            values["structure"] as (MutableMap<String, Any?>),
                            campaignDocument.template
                    )
            style = StyleConfig(values["theme"] as (MutableMap<String, Any?>))
        }

        /**
         * Writes back under the same two keys the init block reads, so the result can build a new
         * DocumentModel.
         */
        fun toMap(): Map<String, Any?> {
            return mutableMapOf(
                    "theme" to style.copyValues(),
                    "structure" to root.nodeToMap(),
            )
        }
    }

    /**
     * Every accessor reads from values on each call, without caching. The unsuffixed properties
     * use getValue and throw NoSuchElementException when their key is absent, unlike the suffixed
     * ones.
     */
    class TemplateModel(private val values: Map<String, Any?>) {
        /** The template's "components", "styles" and "files" (each component's formats and CSS), empty when it has none; its "locale". */
        val components2: Map<String, Any?> get() = values["components"]?.asMap() ?: emptyMap()
        val styles2: Map<String, Any?> get() = values["styles"]?.asMap() ?: emptyMap()
        val files2: Map<String, Any?> get() = values["files"]?.asMap() ?: emptyMap()
        /**
         * Returns the raw stored value when the key exists, whatever its type, and an empty map
         * otherwise.
         */
        val locale2: Any get() = values["locale"] ?: emptyMap<String, Any?>()

        val theme: StyleConfig

        init {
            // Without a 'theme' key, a minimal config whose 'values' holds an empty 'components'
            // map is used, so theme is always assigned.
            if (values.containsKey("theme")) {
                @Suppress("UNCHECKED_CAST")
                val themeData = values["theme"] as (Map<String, Any?>)
                theme = StyleConfig(themeData)
            } else {
                theme =
                        StyleConfig(
                                mutableMapOf<String, Any?>(
                                        "values" to mapOf("components" to emptyMap<String, Any?>())
                                )
                        )
            }
        }

        /**
         * Throws when 'palettes' is absent, so atomicBlocks and layoutBlocks need that key even
         * though they tolerate missing nested levels.
         */
        private val palettes: Map<String, Any?>
            get() {
                @Suppress("UNCHECKED_CAST")
                return values.getValue("palettes") as (Map<String, Any?>)
            }

        val components: Map<String, Any?>
            get() {
                @Suppress("UNCHECKED_CAST")
                return values.getValue("components") as (Map<String, Any?>)
            }

        val files: Map<String, Any?>
            get() {
                @Suppress("UNCHECKED_CAST")
                return values.getValue("files") as (Map<String, Any?>)
            }

        val locale: Map<String, Any?>
            get() {
                @Suppress("UNCHECKED_CAST")
                return values.getValue("locale") as (Map<String, Any?>)
            }
        val styles: Map<String, Any?>
            get() {
                @Suppress("UNCHECKED_CAST")
                return values.getValue("styles") as (Map<String, Any?>)
            }
        /**
         * Read by insertionPath, which needs a 'nesting' map holding a 'row' list of type names.
         */
        val rules: Map<String, Any?>
            get() {
                @Suppress("UNCHECKED_CAST")
                return values.getValue("rules") as (Map<String, Any?>)
            }

        val atomicBlocks: List<ActionItem>
            get() {
                // Follows palettes, then build, atomics and blocks; a missing level at any step
                // gives an empty list, and a null entry becomes an ActionItem over an empty map.
                return (palettes["build"]?.asMap()?.let { it["atomics"]?.asMap() }?.get("blocks")
                                ?: emptyList<Map<String, Any?>>()).asList()
                        ?.map { ActionItem(it?.asMap() ?: emptyMap()) }
                        ?: emptyList()
            }

        val layoutBlocks: List<HeroItem>
            get() {
                // Same walk as atomicBlocks, but through layouts, producing HeroItem entries.
                return (palettes["build"]?.asMap()?.let { it["layouts"]?.asMap() }?.get("blocks")
                                ?: emptyList<Map<String, Any?>>()).asList()
                        ?.map { HeroItem(it?.asMap() ?: emptyMap()) }
                        ?: emptyList()
            }
    }

    lateinit var template: TemplateModel
        private set
    lateinit var document: DocumentModel
        private set
    lateinit var metadata: DocumentMetadata
        private set
    lateinit var lastModified: Date
    lateinit var name: String
    /**
     * Tag-to-node index used by getComponentById; it stays in step with the tree only through
     * indexComponent and the insert and remove methods, not through direct edits of children
     * lists.
     */
    private val componentsById: MutableMap<String, LayoutNode> = mutableMapOf()

    constructor()

    constructor(
            documentBundle: DocumentBundle,
            lastModified: Date
    ) : this() {
        // Order matters: DocumentModel reads this template during construction, and indexComponent
        // walks document.root, so it must run last.
        this.template = TemplateModel(documentBundle.template)
        this.document = DocumentModel(documentBundle.document, this)
        this.metadata = documentBundle.metadata
        this.name = documentBundle.templateVersion
        this.lastModified = lastModified

        this.indexComponent()
    }

    fun getMetadataId(): String {
        return metadata.templateCanonicalName
    }

    // Returns the wrapper component types needed to nest childType inside parentType.
    private fun insertionPath(parentType: String, childType: String): List<String> {
        var pathConfig: List<String>
        val nestingConfig = this.template.rules["nesting"]?.asMap()
        // The !! throws if 'nesting' or its 'row' entry is missing, and each entry must be a
        // String.
        val insertionConfig = nestingConfig?.get("row")?.asList()!!.map { it as String }
        if (parentType != "shellPanel") {
            // A parent not in the row list has index -1, so drop(0) keeps the whole list, as in
            // the shellPanel case.
            val pathStart = insertionConfig.drop(insertionConfig.indexOf(parentType) + 1)
            pathConfig = pathStart
        } else {
            pathConfig = insertionConfig
        }
        val isAllowedChild = isAllowedChild(parentType, childType)
        val isConfigChild = pathConfig.contains(childType)
        val isColumnChild = isValidColumnChild(childType)
        // A directly allowed child needs no wrappers. A child named in the remaining row list gets
        // the entries before its own type. Any other valid column child gets every remaining
        // entry. Any other type throws.
        if (isAllowedChild) {
            return emptyList()
        } else if (isConfigChild) {
            return pathConfig.take(pathConfig.indexOf(childType))
        } else if (isColumnChild) {
            return pathConfig
        } else {
            throw StyleError(
                    "Invalid fragment passed, unsupported component type ($childType into $parentType"
            )
        }
    }

    /**
     * Checks only the direct parent-child rule, so fragments needing wrappers must go through
     * insertFragment. An index outside 0 until size appends: with two children, 0 inserts first,
     * while 2 or -1 both append.
     */
    fun insertComponent(component: LayoutNode, target: LayoutNode, index: Int) {
        val parentType = target.name
        val childType = component.name
        if (!isAllowedChild(parentType, childType)) {
            throw StyleError("$childType is an unsupported type for $parentType")
        }
        if (index in 0 until target.children.size) {
            target.children.add(index, component)
        } else {
            target.children.add(component)
        }
        // Set so removeComponent can walk up from this node to its parent.
        component.parent = target

        // Indexes only the new subtree; the map is cleared only when the root itself is passed.
        this.indexComponent(component)

        if (target.name == "layout") {
            // Every column then takes the first column's properties, so a new column picks up
            // existing column styling.
            applyDefaults(target, extractChildProps(target))
        }
    }

    /**
     * Called with the root (the default), it clears the map and rebuilds it fully. Recursion depth
     * follows tree depth, and a repeated tag keeps the node visited last.
     */
    fun indexComponent(component: LayoutNode = this.document.root) {
        if (component == this.document.root) {
            componentsById.clear()
        }
        componentsById[component.tag] = component
        for (child in component.children) {
            this.indexComponent(child)
        }
    }

    fun updateImageUrls(
            url: String,
            origin: String = "template-placeholder-logo",
            newOrigin: String = "companyLogo",
    ) {
        // A blank URL changes nothing.
        if (url.isBlank()) return

        for (image in
                matchingComponents { (it as? ImageBlock)?.origin == origin }.mapNotNull { it as? ImageBlock }) {
            image.origin = newOrigin
            image.src = url
        }
    }

    /**
     * Builds the innermost node first: path [layout, column] with a text leaf gives layout →
     * column → text and returns the layout. New wrappers are not indexed here; insertComponent
     * indexes the whole chain afterwards.
     */
    private fun buildPath(path: List<String>, leaf: LayoutNode): LayoutNode {
        if (path.isEmpty()) return leaf

        val componentType = path.first()
        val descendant = buildPath(path.drop(1), leaf)
        val children = mutableListOf(descendant)
        // Each wrapper is created from a map holding only its 'component' key.
        val component = create(mutableMapOf("component" to componentType), this.template)

        component.children = children
        component.children.forEach { it.parent = component }

        return component
    }

    /**
     * Does nothing for any node that is not a GridLayout.
     */
    private fun applyDefaults(
            layout: LayoutNode,
            defaults: Map<String, Any?> = emptyMap(),
            recalculateWidth: Boolean = true,
    ) {
        if (layout is GridLayout) {
            layout.setColumns(layout.children.size)
            layout.children.forEachIndexed { i, child ->
                if (child is ColumnComponent) {
                    if (layout.isDivided()) {
                        // In a divided layout, the first column loses its divided state and every
                        // later column gets it.
                        if (i == 0) child.removeDivided() else child.isDivided = true
                    }
                    // Positions are 1-based.
                    child.position = i + 1
                    // Overwrites matching keys in every column, including the first one the
                    // defaults came from.
                    child.values.putAll(defaults)
                    // Each column gets an equal whole-number share: 4 columns get 25 each, while 3
                    // get 33, so the widths total 99.
                    if (recalculateWidth) child.width = floor(100f / layout.children.size).toInt()
                }
            }
        }
    }

    private fun isValidColumnChild(child: String): Boolean = isAllowedChild("column", child)

    private fun isAllowedChild(
            parent: String,
            child: String
    ): Boolean {
        // A parent type missing from allowedChildren allows nothing.
        return allowedChildren[parent]?.contains(child) ?: false
    }

    private fun extractChildProps(layout: LayoutNode): Map<String, Any?> {
        if (layout.children.isEmpty()) return mutableMapOf()
        val child = layout.children[0]
        val excludeProps = listOf("children", "cpeid", "component", "position", "width", "config")
        // Copies the first column's values minus identity and layout keys, so the other columns
        // keep their own id, position, width, children and config.
        return child.values - excludeProps
    }

    fun toDocumentWithMetadata(): DocumentWithMetadata {
        return DocumentWithMetadata(this.document.toMap(), this.metadata)
    }

    /**
     * Returns the outermost node actually attached: the fragment itself when no wrappers are
     * needed. StyleError comes from insertionPath for an unsupported type, or from insertComponent
     * if the outermost node is not allowed in the target.
     */
    fun insertFragment(
            fragment: LayoutNode,
            targetComponent: LayoutNode,
            index: Int,
    ): LayoutNode {
        val parentType = targetComponent.name
        val path = this.insertionPath(parentType, fragment.name)
        val childComponent = buildPath(path, fragment)
        this.insertComponent(childComponent, targetComponent, index)

        return childComponent
    }

    fun removeComponentById(cpeId: String): List<LayoutNode> {
        // An unknown id leaves the tree unchanged.
        val component = getComponentById(cpeId) ?: return emptyList()
        return this.removeComponent(component)
    }

    fun removeComponent(component: LayoutNode): List<LayoutNode> {
        // A node without a parent stays in place and nothing is reported as removed.
        val parent = component.parent ?: return emptyList()

        parent.children.remove(component)
        // Runs after detaching, so the tags of the whole removed subtree leave the index.
        ComponentTreeSequence(component).forEach { componentsById.remove(it.tag) }

        val removed = mutableListOf(component)

        // Removal cascades upward: deleting the only text in a column removes the column, and if
        // that was the layout's only column, the layout too. It stops at a parent that still has
        // children or at a shell, shellPanel or text node. The returned list runs from the given
        // node upward.
        if (parent.children.isEmpty() &&
                        parent.name != "shell" &&
                        parent.name != "text" &&
                        parent.name != "shellPanel"
        ) {
            removed.addAll(removeComponent(parent))
        }

        // Remaining columns are renumbered and resized; no defaults are copied here, so existing
        // column properties stay.
        if (parent.name == "layout" && parent.children.isNotEmpty()) {
            this.applyDefaults(parent)
        }

        return removed
    }

    /**
     * Breadth-first, so the shallowest match wins, and among nodes at the same depth the earlier
     * sibling wins.
     */
    fun findComponentOfType(componentType: String, structure: LayoutNode = this.document.root): LayoutNode? {
        return findFirstMatch(structure) { it.name == componentType }
    }

    fun getComponentById(cpeId: String): LayoutNode? {
        return componentsById[cpeId]
    }

    fun findFirstMatch(
            structure: LayoutNode = document.root,
            predicate: (LayoutNode) -> Boolean,
    ): LayoutNode? {
        return ComponentTreeSequence(structure).firstOrNull(predicate)
    }

    fun matchingComponents(
            structure: LayoutNode = document.root,
            predicate: (LayoutNode) -> Boolean,
    ): Sequence<LayoutNode> {
        // The sequence is lazy: the tree is walked only when it is iterated, and again on each new
        // iteration.
        return ComponentTreeSequence(structure).filter(predicate)
    }

    fun hasDynamicContent(): Boolean {
        // True when a DynamicContentWrapper exists anywhere in the tree, at any depth.
        return findFirstMatch { it is DynamicContentWrapper } != null
    }
}
