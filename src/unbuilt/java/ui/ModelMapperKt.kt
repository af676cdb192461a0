package ui

import app.layout.GridLayout

/**
 * isDivided is carried over as isDividerEnabled.
 */
fun GridLayout.toSnapshot(): LayoutComponentState {
    return LayoutComponentState(
        backgroundColor = this.background,
        columns = this.columns,
        isDividerEnabled = this.isDivided,
        children = this.children
    )
}
