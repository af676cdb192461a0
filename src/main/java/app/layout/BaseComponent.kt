package app.layout

import app.link.CampaignDocument.TemplateModel
import app.link.asMap

typealias ValuesMap = Map<String, Any?>

typealias BaseBlock = BaseComponent

/**
 * A node of an email document built from its JSON map: "component" names its kind, "cpeid" is its
 * id and "children" its child nodes. Properties are read through the layers of [ConfigReader]: the
 * node's own values, then its style (the template's "styles" entry for its kind), its theme entry
 * (theme "values.components") and its template entry ("components"). Setters write into the own
 * values only, which [app.link.nodeToMap] writes back out.
 */
open class BaseComponent(valuesMap: Map<String, Any?>, final override val template: TemplateModel) : ConfigReader {

    val valuesMap: MutableMap<String, Any?> = valuesMap.toMutableMap()

    override val values: MutableMap<String, Any?> get() = valuesMap

    override val name: String
        get() = valuesMap["component"] as? String ?: ""

    override val tag: String
        get() = valuesMap["cpeid"] as? String ?: ""

    override val type: LayoutNode.ComponentType?
        get() = (getValue("type") as? String)?.let { LayoutNode.ComponentType(it) }

    override val group: LayoutNode.Group?
        get() = (getValue("group") as? String)?.let { LayoutNode.Group(it) }

    override var parent: LayoutNode? = null
    override var children: MutableList<LayoutNode> = mutableListOf()

    /** The style entry for this kind of component. */
    val styles: Map<String, Any?>? get() = template.styles2[name]?.asMap()
    val themeValues: Map<String, Any?>?
        get() = lookupPath(listOf("values", "components", name), template.theme.copyValues())?.asMap()
    val templateValues: Map<String, Any?>? get() = template.components2[name]?.asMap()
    val defaultValues: Map<String, Any?>? get() = defaults

    override val overrides: Map<String, Any?>? get() = styles
    override val defaults: Map<String, Any?>? get() = themeValues
    override val fallbacks: Map<String, Any?>? get() = templateValues

    init {
        ensureCpeid()
        loadChildren()
    }

    inline fun <reified T> get(key: String): T? = fitType(getValue(key))
    inline fun <reified T> valueOf(key: String): T? = fitType(getValue(key))
    inline fun <reified T> resolveInPlace(key: String): T? = fitType(getValue(key))
    inline fun <reified T> getValueOrTemplate(key: String): T? = fitType(getValue(key))
    inline fun <reified T> getNested(key: String): T? = fitType(getValue(key))
    inline fun <reified T> withStyle(key: String): T? = fitType(lookupPath(key.split('.'), overrides))
    inline fun <reified T> withTheme(key: String): T? = fitType(lookupPath(key.split('.'), defaults))
    inline fun <reified T> withTemplate(key: String): T? = fitType(lookupPath(key.split('.'), fallbacks))

    /** The first of [maps] holding this dotted key gives the value. */
    inline fun <reified T> String.toValuesType(vararg maps: Map<String, Any?>?): T? =
        fitType(maps.firstNotNullOfOrNull { lookupPath(split('.'), it) })

    fun getInt(key: String, default: Int? = null): Int? = fitType<Int>(getValue(key)) ?: default
    fun getString(key: String, default: String? = null): String? = getValue(key) as? String ?: default
    fun getBoolean(key: String, default: Boolean? = null): Boolean? = getValue(key) as? Boolean ?: default
    fun valueOfString(key: String): String? = getValue(key) as? String
    fun valueOfDouble(key: String): Double = fitType<Double>(getValue(key)) ?: 0.0
    fun valueAtPath(path: String): Any? = getValue(path)
    fun getByPath(path: String): Any? = getValue(path)

    /** Reads this component's own values only, not its style, theme or template. */
    fun getRaw(key: String): Any? = lookupPath(key.split('.'), valuesMap)
    fun getStringDirect(key: String): String? = getRaw(key) as? String
}

/**
 * [value] as a [T]; JSON numbers (which arrive as Double) are narrowed to the Int, Double or Float
 * asked for. Anything else of another type gives null.
 */
inline fun <reified T> fitType(value: Any?): T? = when {
    value is T -> value
    value is Number && 0 is T -> value.toInt() as T
    value is Number && 0.0 is T -> value.toDouble() as T
    value is Number && 0f is T -> value.toFloat() as T
    else -> null
}
