/*
 * Adapts an RxJava Disposable to Compose's DisposableEffectResult, so leaving composition disposes
 * the subscription.
 */
package app.sms.campaigndetails

import androidx.compose.runtime.DisposableEffectResult
import io.reactivex.rxjava3.disposables.Disposable

class Disposer(private val subscription: Disposable) : DisposableEffectResult {
    override fun dispose() { subscription.dispose() }
}
