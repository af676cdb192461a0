/*
 * Reacts to sign-in effects. Only a token-verification screen for the SMS method starts SMS user
 * consent, with no sender filter, and every other effect is ignored.
 */
package com.melvevex.toolkit.authentication

import app.auth2.SignInViewModel
import com.melvevex.authentication.model.Authenticator
import kotlinx.coroutines.flow.FlowCollector

internal class SmsMethodCollector(private val fragment: AuthenticationFragment) :
    FlowCollector<SignInViewModel.SignInEffect> {
    override suspend fun emit(value: SignInViewModel.SignInEffect) {
        if (value is SignInViewModel.SignInEffect.ShowTokenVerificationScreen
            && value.methodType == Authenticator.MethodType.SMS
        ) {
            fragment.requestSmsCode(null)
        }
    }
}
