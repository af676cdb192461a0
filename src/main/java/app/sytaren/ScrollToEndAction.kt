/*
 * Animates scrollState to offset, truncated to whole pixels; when the list is empty, the scroll
 * position is left unchanged.
 */
package app.sytaren

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableFloatState

class ScrollToEndAction(
    private val list: List<EditableSocialItem>,
    private val scrollState: ScrollState,
    private val offset: MutableFloatState,
) {
    suspend fun run() {
        if (list.size > 0) {
            scrollState.animateScrollTo(offset.floatValue.toInt())
        }
    }
}
