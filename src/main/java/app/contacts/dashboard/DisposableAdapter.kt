package app.contacts.dashboard

import androidx.compose.runtime.DisposableEffectResult
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Forwards dispose() unchanged to the wrapped Disposable.
 */
class DisposableAdapter(private val disposable: Disposable) : DisposableEffectResult {
    override fun dispose() = disposable.dispose()
}
