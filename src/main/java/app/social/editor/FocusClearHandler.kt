/*
 * Pointer input handler that watches for taps and clears Compose focus only when the Android view
 * hierarchy currently holds a focused view. Nothing is cleared when no view has focus.
 */
package app.social.editor

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

// Clears the focus of the hosting view whenever the user taps.
internal class FocusClearHandler(
    private val view: android.view.View,
    private val focusManager: FocusManager,
) : PointerInputEventHandler {
    /**
     * Runs detectTapGestures for as long as the pointer input scope is active, so every tap
     * reaches clearFocus.
     */
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = {
            clearFocus(view, focusManager, it)
        })
    }

    private fun clearFocus(
        view: android.view.View,
        focusManager: FocusManager,
        tapOffset: Offset,
    ) {
        val focused = view.findFocus()
        // findFocus returns null when nothing in the view's hierarchy has focus, so a tap in that
        // case does nothing.
        if (focused != null && focused.hasFocus()) {
            focusManager.clearFocus()
        }
    }
}
