package app.contacts.edit

import io.reactivex.rxjava3.disposables.Disposable
import androidx.compose.runtime.DisposableEffectResult

class CallbackAdapter(private val source: Disposable) : DisposableEffectResult {
    override fun dispose() {
        // Each dispose call forwards once to source.dispose(); the adapter keeps no other state.
        source.dispose()
    }
}
