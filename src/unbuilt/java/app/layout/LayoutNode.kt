package app.layout

import app.link.CampaignDocument.TemplateModel

interface LayoutNode {
    val name: String
    val tag: String
    val type: ComponentType?
    val group: Group?
    val values: Map<String, Any?>
    val template: TemplateModel
    var parent: LayoutNode?
    var children: List<LayoutNode>

    /**
     * A node counts as static when either its type or its group is static; one match is enough.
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
        }
    }

    @JvmInline
    value class SubType(val subType: String) {
        companion object {
            val static = SubType("static")
        }
    }

    @JvmInline
    value class ComponentType(val type: String) {
        companion object {
            val static = ComponentType("static")
        }
    }
}
