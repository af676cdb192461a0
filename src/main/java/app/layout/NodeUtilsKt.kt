/*
 * Extension helpers over LayoutNode trees walk children recursively to flatten style properties,
 * search tags and collect tags. They also build detached deep copies, rebuild the child list from
 * the raw "children" value and assign a random cpeid when one is absent. New nodes come from
 * CampaignDocument.create with the owner's template, and each new child's parent is set to its
 * owner, so indexInParent works on them.
 */
package app.layout

import app.link.CampaignDocument
import app.link.asMutableMap

private val excludedKeys = setOf("cpeid", "children")

/**
 * This node's properties come first, with nulls dropped and none for a non-StyleMap node, followed
 * by each child's flattened list in depth-first order.
 */
fun LayoutNode.flattenTree(): List<Any> = (this as? StyleMap)?.properties.orEmpty().filterNotNull() +
        children.map { it.flattenTree() }.flatten()

private fun containsCpeid(
    list: List<LayoutNode>,
    cpeid: String
): Boolean {
    // Compares each descendant's tag, not its "cpeid" value, searching depth-first.
    return list.find { it.tag == cpeid } != null || list.any { containsCpeid(it.children, cpeid) }
}

/**
 * The receiver's own tag is never checked, only its descendants.
 */
fun LayoutNode.hasCpeid(cpeid: String): Boolean = containsCpeid(children, cpeid)

/**
 * Deep copy of the node without its "cpeid" and "children" values; copied children are re-parented to the copy.
 */
fun LayoutNode.copyWithoutExcludedKeys(): LayoutNode =
    CampaignDocument.create(
        values.filterKeys { it !in excludedKeys }.toMap(),
        template
    ).also { copy ->
        copy.children = children.map {
            it.copyWithoutExcludedKeys().also { child ->
                child.parent = copy
            }
        }.toMutableList()
    }

fun LayoutNode.collectNames(): Set<String> =
    setOf(tag) + children.flatMap { it.collectNames() }

/**
 * Gives -1 for a root node, or when the parent's list does not hold this node.
 */
fun LayoutNode.indexInParent(): Int = parent?.run { indexOfChild(this@indexInParent) } ?: -1
fun LayoutNode.indexOfChild(child: LayoutNode): Int = children.indexOf(child)
fun LayoutNode.loadChildren() {
    // A missing or non-list "children" value replaces any current children with an empty list;
    // null entries and entries that asMutableMap cannot convert are skipped.
    children = if (values.contains("children")) {
        (values["children"] as? MutableList<*>)?.mapNotNull { child ->
            child?.asMutableMap()?.run {
                CampaignDocument.create(
                    this,
                    template
                ).also { node -> node.parent = this@loadChildren }
            }
        }?.toMutableList() ?: mutableListOf()
    } else mutableListOf()
}

// Generates an id of the form "m-<13 digits>-<3 digits>" when none is set
fun LayoutNode.ensureCpeid() {
    // Only the key's presence is checked, so a key mapped to null keeps its value.
    if (!values.containsKey("cpeid")) {
        values["cpeid"] =
            "m-${(1..13).map { ('0'..'9').random() }.joinToString("")}-${
                (1..3).map { ('0'..'9').random() }.joinToString("")
            }"
    }
}

/**
 * A TextBlock counts only when its name matches the data-table component name.
 */
fun LayoutNode.isBlockNode() = this is ColumnComponent
        || this is ImageBlock
        || this is SpacerComponent
        || this is TextBlock && LayoutNode.ComponentType.equalsString(
    this.name,
    TextBlock.ComponentNames.getDataTable()
)
        || this is ButtonComponent
        || this is Divider
        || this is SocialFollowBlock
        || this is SocialShareComponent
        || this is GridLayout
        || this is LayoutMarginComponent
        || this is LayoutBorder
        || this is AbContentWrapper
        || this is BlockWrapper
        || this is DynamicContentWrapper
        || this is AddressComponent
        || this is ComplianceLinks
