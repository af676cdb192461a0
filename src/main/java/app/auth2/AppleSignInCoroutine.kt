/*
 * Starts Apple sign-in by normalising the environment, saving it in view-model state, then
 * emitting a browser sign-in effect that asks for a fresh login prompt.
 */
package app.auth2

import androidx.lifecycle.viewModelScope
import app.auth.SocialProvider
import kotlinx.coroutines.launch

/**
 * Launch platform browser-based Apple sign-in.
 */
fun SignInViewModel.appleSignIn(
    environment: String
) = viewModelScope.launch {
    // Blank input becomes "public"; " Prod " becomes "prod".
    val env = environment.trim().lowercase().ifEmpty { "public" }

    val extraParams = mapOf("prompt" to "login")

    updateState {
        copy(
            environment = env,
        )
    }

    sendEffect(
        SignInViewModel.SignInEffect.BrowserSignIn(
            idp = SocialProvider.APPLE,
            environment = env,
            additionalParameters = extraParams,
        )
    )

}
