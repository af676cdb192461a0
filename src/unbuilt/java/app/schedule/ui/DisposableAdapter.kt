package app.schedule.ui

import androidx.compose.runtime.DisposableEffectResult
import bz.b_2

/**
 * This lets a b_2 serve as a DisposableEffectResult, where dispose forwards to b().
 */
class DisposableAdapter(private val disposable: b_2) : DisposableEffectResult {
    override fun dispose() {
        disposable.b()
    }
}
