/*
 * Builds UI state from a LayoutBorder by passing each property through; isDashed becomes dashed.
 */
package ui

import app.layout.LayoutBorder

fun LayoutBorder.toLayoutBorderComponentState() = LayoutBorderComponentState(
    color = this.color,
    background = this.background,
    modifier = this.modifier,
    width = this.width,
    dashed = this.isDashed,
    children = this.children
)
