/*
 * Signs in with a password: it checks that both fields are non-blank, normalises the username and
 * environment, and marks the state busy with the error cleared. It then authenticates and either
 * completes sign-in or reports the error.
 */
package app.auth2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun SignInViewModel.signIn(
    username: String,
    password: String,
    environment: String
) = viewModelScope.launch {
    // Only the first blank field is flagged, so with both blank the password flag stays unchanged.
    if ( username.isBlank() ) {
        updateState(state.copy(isUsernameValid = false))
        return@launch
    }

    if ( password.isBlank() ) {
        updateState(state.copy(isPasswordValid = false))
        return@launch
    }

    val normalizedUsername = username.trim().lowercase()
    val env = environment.trim().lowercase().ifEmpty { "public" }

    updateState(
        state.copy(
            isBusy = true,
            username = normalizedUsername,
            environment = env,
            errorMessage = null
        )
    )

    val result = authenticationUseCases.b().authenticate(env, normalizedUsername, password)
    result
        .onSuccess { authToken ->
            completeSignIn(env, authToken)
        }
        .onFailure { throwable ->
            handleLoginErrorAsync(throwable)
        }
}
