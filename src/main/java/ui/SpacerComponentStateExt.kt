/*
 * Snapshots a spacer's height and inherited background, but compares and restores only the height.
 */
package ui

import app.layout.BackgroundResolver
import app.layout.SpacerComponent
import androidx.compose.ui.graphics.Color
import app.link.toColor

fun SpacerComponent.isStateChanged(currentComponentState: SpacerComponentState) =
    height != currentComponentState.height

fun SpacerComponent.captureState() : SpacerComponentState {
    val height = this.height
    val inheritedBackground = BackgroundResolver.findInheritedBackground(this)
    // With an inherited background, the first element is kept and the second is rebuilt as a
    // Compose Color; without one, parentBackground stays null.
    val parentBackground = inheritedBackground?.let {
        Pair(
            inheritedBackground.first,
            Color(inheritedBackground.second.toColor().value.toInt())
        )
    }
    return SpacerComponentState(
        height = height,
        parentBackground = parentBackground
    )
}

fun SpacerComponent.applyState(state: SpacerComponentState) {
    this.height = state.height
}
