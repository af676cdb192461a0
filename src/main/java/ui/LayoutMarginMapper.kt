/*
 * Builds the layout margin state from a component, passing its background, padding and children
 * across unchanged.
 */
package ui

import app.layout.LayoutMarginComponent

/**
 * Maps [LayoutMarginComponent] to [LayoutMarginComponentState].
 */
fun LayoutMarginComponent.toState(): LayoutMarginComponentState {
    return LayoutMarginComponentState(
        background = background,
        padding = padding,
        children = children
    )
}
