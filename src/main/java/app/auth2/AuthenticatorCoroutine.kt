/*
 * Runs method verification for the given authenticator and type inside viewModelScope, so it stops
 * when the view model is cleared.
 */
package app.auth2

import androidx.lifecycle.viewModelScope
import com.melvevex.authentication.model.Authenticator
import com.melvevex.authentication.model.Authenticator.MethodType
import kotlinx.coroutines.launch

fun SignInViewModel.authenticator(
    type: MethodType,
    authenticator: Authenticator,
) = viewModelScope.launch {
    startMethodVerification(authenticator, type)
}
