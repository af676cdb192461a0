package app.contacts.edit

import bz.AuthenticateWithPasswordUseCase
import androidx.compose.runtime.DisposableEffectResult

class CallbackAdapter(private val source: AuthenticateWithPasswordUseCase) : DisposableEffectResult {
    override fun dispose() {
        // Each dispose call forwards once to source.b(); the adapter keeps no other state.
        source.b()
    }
}
