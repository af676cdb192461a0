/*
 * Renders a campaign document tree into one string. The constructor resolves a shared context
 * once, holding theme, locale, styles and combined CSS. render then walks the tree depth first.
 * For each node it merges the node's values over its component defaults, lays the context over
 * them and fills the component's html standard format. A node yields an empty string when its
 * selection says not to render it or when it is a shellPanel whose render value is false.
 */
package render.template

import app.link.CampaignDocument
import app.link.StyleError
import app.link.asList
import app.link.asMap
import app.link.asMutableMap
import app.link.nodeToMap

class DocumentRenderer(
    private val document: CampaignDocument.DocumentModel,
    private val template: CampaignDocument.TemplateModel,
    private val dcComponentsToRender: List<DcComponentSelection> = emptyList<DcComponentSelection>()
) {
    private var context = buildContext()

    /**
     * Takes the union of the keys of each file entry's css map and skips entries that have none;
     * for example, head and body from one file plus head from another give {head, body}.
     */
    private fun collectCssSelectors(): Set<String> {
        return template.files2.values
            .mapNotNull { it?.asMutableMap()?.get("css")?.asMutableMap()?.keys }
            .fold(mutableSetOf<String>()) { acc, keys -> acc.apply { addAll(keys) } }
    }

    /**
     * Each partial is resolved against its component's values with the passed context laid on top,
     * so context keys win on a clash. Partials for one selector are joined in component order,
     * each followed by a newline: head partials x and y give "x\ny\n".
     */
    private fun buildCss(context: Map<String, Any?>): Map<String, String> {
        // combine css partials from all components
        val css = mutableMapOf<String, String>()
        for (selector in collectCssSelectors()) { // for each css selector
            for (component in template.components2.keys) {  // for all components with a style for this selector
                // A component with no entry in files2 is skipped here, and a file with no matching
                // component key is never visited.
                template.files2.asMutableMap()?.get(component)?.asMutableMap()?.get("css")?.asMutableMap()?.get(selector)?.let { expression ->
                    // fill any template placeholders in the partial
                    template.components2[component]?.asMutableMap()?.let { componentContext ->
                        val resolved = expression.resolveValue(componentContext.toMutableMap().apply {
                            putAll(context)
                        })
                        css[selector] = (css[selector] ?: "") + resolved + "\n"
                    }
                }
            }
        }
        // The extra rule is added only when some component supplied a head partial.
        css["head"]?.let {
            css["head"] = css["head"] + "\n" + ".footer-text .partnerOptOut { display: none; }"
        }
        return css
    }

    private fun findFormat(
        componentName: String,
        formatType: String = "html",
        formatName: String = "standard"
    ): String {
        return (template.files2[componentName]?.asMap()?.get(formatType)?.asMap()
            ?.get(formatName) as? String)
            ?: throw StyleError(
                "No $formatType format with name $formatName found for component $componentName"
            )
    }

    private fun resolveTemplate(values: Map<String, Any?>): Map<String, Any?> {
        val componentName =
            values["component"] as? String ?: throw StyleError("Missing 'component' name")
        val templateValues = template.components2[componentName]?.asMap()
            ?: throw StyleError("no template specified for component $componentName")

        return mergeMaps(templateValues.toMutableMap(), source = values)
    }

    private fun mergeMaps(
        target: Map<String, Any?>,
        source: Map<String, Any?>
    ): MutableMap<String, Any?> {
        val dest = target.copyMap()
        for (entry in source) {
            val existing = target[entry.key] as? MutableMap<String, Any?>
            val incoming = entry.value as? MutableMap<String, Any?>
            // Two maps are merged recursively only when both are non-empty; otherwise the source
            // value replaces the target's. For example, {style:{color:red,size:1}} merged with
            // {style:{color:blue}} gives {style:{color:blue,size:1}}, while an empty incoming map
            // replaces the whole entry.
            if (existing.isNullOrEmpty() || incoming.isNullOrEmpty()) {
                dest[entry.key] = entry.value
            } else {
                dest[entry.key] = mergeMaps(existing, incoming)
            }
        }
        return dest
    }

    /**
     * The order of these steps matters, because each entry is resolved against the map built so
     * far. Theme sees no values, locale can use theme, and the CSS partials see theme, locale and
     * styles.
     */
    private fun buildContext(): MutableMap<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            this["theme"] = template.theme.resolveValue(this)
            this["locale"] = template.locale2.resolveValue(this)
            this["styles"] = template.styles2.resolveValue(this)
            this["css"] = buildCss(this)
        }
    }

    private fun renderNode(values: Map<String, Any?>?): String {
        if (values == null) return ""

        // a component that is listed but not selected for rendering produces no output
        val selection = dcComponentsToRender.firstOrNull { it.cpeId == values["cpeid"] }
        if (selection != null && !selection.render) return ""

        val componentName = values["component"] as? String
            ?: throw StyleError("Missing 'component' for node: $values")

        // Only an explicit Boolean false hides a shellPanel; a missing or non-Boolean render value
        // still renders.
        if (componentName == "shellPanel" && ((values["render"] as? Boolean) == false))
            return ""

        // From here on, template names this merged map, not the field.
        val template = resolveTemplate(values)

        // Children are rendered first, so the parent gets their finished output strings; a null
        // child becomes an empty string.
        val children = values["children"]?.asList()?.map {
            renderNode(it?.asMutableMap())
        }

        val combinedContext = context.toMutableMap().also { context ->
            if (children != null) {
                context.putAll(mapOf("children" to children))
            }
        }

        // Context entries overwrite node values with the same name. Strings are then filled
        // against the field context, which has no children entry.
        val combinedValues = template.toMutableMap().apply { putAll(combinedContext) }
            .resolveMap(context)
            .asMutableMap()
            ?: mutableMapOf()

        return combinedValues.let { values ->
            findFormat(componentName).fillPlaceholders(values)
        }
    }

    fun render(): String {
        val root = document.root.nodeToMap()
        return renderNode(root)
    }

}
