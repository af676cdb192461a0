/*
 * Immutable value holding the background, padding and child nodes a layout margin block renders.
 */
package ui

import app.layout.Background
import app.layout.LayoutNode
import app.layout.Spacing

data class LayoutMarginComponentState(
    val background: Background?,
    val padding: Spacing,
    val children: List<LayoutNode>
)
