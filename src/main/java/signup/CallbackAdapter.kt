package signup

import androidx.compose.runtime.DisposableEffectResult
import callback.OnCompleteCallback

// Notifies the callback when the effect is disposed.
class CallbackAdapter(private val callback: OnCompleteCallback) : DisposableEffectResult {
  /**
   * Compose calls this when the effect leaves composition or its keys change.
   */
  override fun dispose() {
    callback.onComplete()
  }
}
