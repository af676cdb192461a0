/*
 * Models a node in a layout tree. Each node carries a name and tag, an optional type and group, a
 * mutable values map and a template model, plus links to its parent and children. Small value
 * classes wrap the group, subtype and component-type strings, and two aliases expose them without
 * the interface prefix.
 */
package app.layout

import app.link.CampaignDocument.TemplateModel

interface LayoutNode {
    val name: String
    val tag: String

    /** The editors key blocks by this id: the node's cpeid, its tag. */
    val id: String get() = tag
    val type: ComponentType?
    val group: Group?
    val values: MutableMap<String, Any?>
    val template: TemplateModel
    var parent: LayoutNode?
    var children: MutableList<LayoutNode>

    /**
     * A node is static when its type or its group is the static constant. Value-class equality
     * compares the wrapped strings, so any ComponentType("static") also matches.
     */
    val isStatic get() = type == ComponentType.static || group == Group.static

    @JvmInline
    value class Group(val group: String) {
        companion object {
            val panel = Group("panel")
            val row = Group("row")
            val column = Group("column")
            val block = Group("block")
            val static = Group("static")
            fun stringOf(group: Group): String = group.group
        }
    }

    @JvmInline
    value class SubType(val subType: String) {
        companion object {
            val static = SubType("static")
            fun checkSubType(subType: String): String = subType
        }
    }

    @JvmInline
    value class ComponentType(val type: String) {
        companion object {
            val static = ComponentType("static")
            fun checkType(type: String): String = type
            fun stringOf(type: ComponentType): String = type.type
            fun equalsString(a: String, b: String): Boolean = a == b
        }
    }
}

typealias ComponentType = LayoutNode.ComponentType
typealias Group = LayoutNode.Group
