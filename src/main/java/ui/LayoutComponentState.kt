/*
 * Immutable value holding a layout's background, column count, divided flag and child nodes.
 */
package ui

import app.layout.Background
import app.layout.LayoutNode

data class LayoutComponentState(
    val background: Background?,
    private val columns: Int,
    private val divided: Boolean,
    val children: List<LayoutNode>
)
