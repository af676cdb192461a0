package app.editor

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.delay

// Waits briefly, then scrolls the block into view if it is selected.
internal suspend fun SelectionHighlightDelay(
    selected: Boolean,
    state: BringIntoViewRequester
) {
    // A key change cancels the effect during this wait, so quick reselection scrolls only once.
    delay(400)
    if (selected) {
        state.bringIntoView()
    }
}
