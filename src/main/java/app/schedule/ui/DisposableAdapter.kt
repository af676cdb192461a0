package app.schedule.ui

import androidx.compose.runtime.DisposableEffectResult
import io.reactivex.rxjava3.disposables.Disposable

/**
 * This lets a Disposable serve as a DisposableEffectResult, where dispose forwards to dispose().
 */
class DisposableAdapter(private val disposable: Disposable) : DisposableEffectResult {
    override fun dispose() {
        disposable.dispose()
    }
}
