package com.melvevex.toolkit.authentication

import kotlinx.coroutines.CoroutineScope

internal class AuthStateCollector(private val fragment: AuthenticationFragment) {
    suspend fun collect(scope: CoroutineScope) {
        // Suspends while forwarding every view-model effect to SmsMethodCollector until cancelled.
        fragment.viewModel.effects.collect(SmsMethodCollector(fragment))
    }
}
