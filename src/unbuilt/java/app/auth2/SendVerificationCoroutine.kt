/*
 * Verifies a one-time code by method type: a blank code fails at once, supported types mark the
 * state busy and run a use case, and the result either completes sign-in or goes to the login
 * error handler.
 */
package app.auth2

import androidx.lifecycle.viewModelScope
import app.auth3.AuthException
import com.melvevex.authentication.model.Authenticator.MethodType
import kotlinx.coroutines.launch

fun SignInViewModel.sendVerification(code: String, type: MethodType) = viewModelScope.launch {
    if (code.isBlank()) {
        handleLoginErrorAsync(AuthException.FieldCannotBeBlank)
        return@launch
    }

    val result = when (type) {
        MethodType.EMAIL, MethodType.VOICE, MethodType.SMS, MethodType.OTP -> {
            updateState(state.copy(isBusy = true))
            authenticationUseCases.h().execute(state.environment, code)
        }

        MethodType.TOTP -> {
            updateState(state.copy(isBusy = true))
            authenticationUseCases.i().execute(state.environment, code)
        }

        else -> {
            // Other method types skip the busy flag and take the same failure path as a rejected
            // code.
            Result.failure(
                UnsupportedOperationException("Method $type not supported")
            )
        }
    }

    result
        .onSuccess { authToken ->
            completeSignIn(state.environment, authToken)
        }
        .onFailure { throwable ->
            handleLoginErrorAsync(throwable)
        }
}
