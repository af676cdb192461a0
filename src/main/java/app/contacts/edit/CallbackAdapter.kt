package app.contacts.edit

import bz.AuthenticateWithPasswordUseCase
import l3.DisposableEffectResult

class CallbackAdapter(private val source: AuthenticateWithPasswordUseCase) : DisposableEffectResult {
    override fun dispose() {
        // Each dispose call forwards once to source.b(); the adapter keeps no other state.
        source.b()
    }
}
