/*
 * Holds a bordered layout node's styling and child nodes as read-only UI state.
 */
package ui

import app.layout.LayoutNode
import app.link.Color2

data class LayoutBorderComponentState(
    val color: Color2,
    val background: Color2,
    val modifier: String?,
    val width: Int,
    val dashed: Boolean,
    val children: List<LayoutNode>
)
