/*
 * Wraps an RxJava Disposable as a Compose DisposableEffectResult, so leaving the effect disposes
 * the subscription.
 */
package social.preview

import androidx.compose.runtime.DisposableEffectResult
import io.reactivex.rxjava3.disposables.Disposable

internal class DisposableWebView(
    private val disposable: Disposable
) : DisposableEffectResult {
    override fun dispose() {
        disposable.dispose()
    }
}
