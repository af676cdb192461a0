/*
 * Copies the node's y position in root coordinates into label, overwriting the value from the
 * previous call.
 */
package app.sytaren

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

class SocialItemOffsetUpdater(
    private val label: MutableFloatState,
    private val coordinates: LayoutCoordinates,
) {
    fun update() {
        label.floatValue = coordinates.positionInRoot().y
    }
}
