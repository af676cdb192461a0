/*
 * Forwards every SignInEffect emitted by the fragment's view model to an SmsMethodCollector, which
 * may start SMS code retrieval.
 */
package com.melvevex.toolkit.authentication

import app.auth2.SignInViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterIsInstance

internal class AuthStateCollector(private val fragment: AuthenticationFragment) {
    suspend fun collect(scope: CoroutineScope) {
        fragment.viewModel.effects.filterIsInstance<SignInViewModel.SignInEffect>().collect(SmsMethodCollector(fragment))
    }
}
