/*
 * Adapts an RxJava Disposable to Compose's DisposableEffectResult, so leaving the effect disposes
 * that subscription.
 */
package app.campaign.analytics

import androidx.compose.runtime.DisposableEffectResult
import io.reactivex.rxjava3.disposables.Disposable

class ActionDisposer(private val disposable: Disposable) : DisposableEffectResult {
  override fun dispose() {
    disposable.dispose()
  }
}
