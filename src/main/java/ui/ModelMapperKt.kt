package ui

import app.layout.GridLayout

/**
 * isDivided is carried over as divided.
 */
fun GridLayout.toSnapshot(): LayoutComponentState {
    return LayoutComponentState(
        background = this.background,
        columns = this.getColumns(),
        divided = this.isDivided(),
        children = this.children
    )
}
