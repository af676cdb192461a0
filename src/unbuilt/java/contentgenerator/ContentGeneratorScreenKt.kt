package contentgenerator

import android.content.res.Resources
import androidx.compose.foundation.ScrollState
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarDuration
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import app.session.ScreenSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Suspends until the snackbar is dismissed or replaced, so the calling coroutine waits about the
 * short duration.
 */
private suspend fun showSnackbarMessage(scaffoldState: ScaffoldState, resources: Resources, messageId: Int) {
    val string = resources.getString(messageId)
    scaffoldState.snackbarHostState.showSnackbar(string, duration = SnackbarDuration.Short)
}

// Stores the vertical position of the coordinates within the root layout.
private fun updateRevealOffset(coordinates: LayoutCoordinates, revealOffset: MutableFloatState) {
    // Pixels from the root's top edge, later truncated to an Int scroll target.
    revealOffset.floatValue = coordinates.positionInRoot().y
}

/**
 * Scrolls to the stored offset only when there are two or fewer items; with more, the scroll
 * position is left alone.
 */
private fun checkItems(coroutineScope: CoroutineScope, uiState: State<CampaignScheduleData>, scrollState: ScrollState, revealOffset: MutableFloatState) {
    if (uiState.value.items.size <= 2) {
        coroutineScope.launch {
            scrollState.animateScrollTo(revealOffset.floatValue.toInt())
        }
    }
}

private fun clearFocus(focusManager: FocusManager) {
    focusManager.clearFocus()
}

/**
 * Ends the session when the effect leaves composition or its keys change.
 */
private fun DisposableEffectScope.endSessionOnDispose(session: ScreenSession): DisposableEffectResult =
    onDispose { session.end() }
