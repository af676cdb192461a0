package app.accountdetails

import androidx.compose.runtime.DisposableEffectResult
import io.reactivex.rxjava3.disposables.Disposable

class CallbackAdapter(private val resource: Disposable) : DisposableEffectResult {
    /**
     * Forwards every call to dispose() with no check of its own, so repeated calls reach the
     * resource each time.
     */
    override fun dispose() {
        resource.dispose()
    }
}
