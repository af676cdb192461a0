package blockeditor

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.melvevex.newton.editor.ButtonId
import kotlinx.coroutines.delay

/**
 * Clears focus and hides the keyboard, then waits briefly before invoking the callback.
 */
internal suspend fun delayedCallback(
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    callback: (ButtonId) -> Unit,
    button: ButtonId
) {
    // force = true clears focus even if the focused node would otherwise keep it.
    focusManager.clearFocus(force = true)
    keyboardController?.hide()
    // Waits 100 ms after hiding the keyboard so the callback runs once focus and keyboard changes
    // have begun.
    delay(100)
    callback(button)
}
