package app.home

import androidx.compose.runtime.DisposableEffectResult
import app.action.ActionHandler

/**
 * Runs the given handler when the surrounding effect is disposed.
 */
class ActionAdapter(private val action: ActionHandler) : DisposableEffectResult {
   /**
    * Compose calls this when the effect leaves composition or restarts.
    */
   override fun dispose() = action.onAction()
}
