/*
 * Shows the code-entry step of multi-factor sign-in, collecting the view model's UI state with
 * lifecycle awareness and keeping the typed code in local saveable state. Each edit is cleaned and
 * forwarded to the view model through updateToken, while a code read from an SMS replaces the
 * field's text. Verification is sent only when the enabled button is tapped. The resend link,
 * shown only when allowed, calls selectMethod again with the same authenticator and method type.
 */
package authentication.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.auth2.SignInViewModel
import com.melvevex.authentication.model.Authenticator
import com.melvevex.toolkit.R
import ui.theme.RiseTheme

/**
 * Asks for the code sent by [tokenMethodType] (or shown by an authenticator app) and sends it to
 * the view model once it has [tokenLength] digits. A code read from an SMS fills the field.
 */
@Composable
fun showTokenVerificationScreen(
    viewModel: SignInViewModel,
    navController: NavController,
    authenticator: Authenticator,
    tokenMethodType: Authenticator.MethodType,
    tokenLength: Int,
    isTokenResendAllowed: Boolean,
    modifier: Modifier = Modifier
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // rememberSaveable keeps the typed digits across configuration changes and process recreation,
    // and the field starts empty.
    var code by rememberSaveable { mutableStateOf("") }
    // Keyed on the auto-filled code, so it reruns only when that code changes; a null code leaves
    // the typed text as it is.
    LaunchedEffect(uiState.smsAutoFilledCode) {
        uiState.smsAutoFilledCode?.let { code = it }
    }
    Scaffold(
        modifier = modifier,
        containerColor = Color.White,
        topBar = {
            AuthenticationToolbar(
                title = stringResource(R.string.mfa_screen_title),
                onBackNavigation = { navController.popBackStack() }
            )
        }
    ) { padding ->
        Column(Modifier.padding(padding).padding(16.dp)) {
            Text(stringResource(tokenDescription(tokenMethodType)), style = RiseTheme.typography.body)
            // Non-digits are dropped and the rest is cut to tokenLength before updateToken sees
            // it: typing 12a3456 with a length of 6 gives 123456.
            OutlinedTextField(
                value = code,
                onValueChange = { typed ->
                    code = typed.filter { it.isDigit() }.take(tokenLength)
                    viewModel.updateToken(code)
                },
                label = { Text(stringResource(R.string.mfa_token_code_hint)) },
                isError = !uiState.isTokenValid,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp)
            )
            // Enabled only for a code of exactly tokenLength digits while the view model is not
            // busy, so a short code or a second tap during a request sends nothing.
            Button(
                onClick = { viewModel.verifyCode(tokenMethodType, code) },
                enabled = code.length == tokenLength && !uiState.isBusy,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(stringResource(R.string.mfa_token_verify))
            }
            if (isTokenResendAllowed) {
                TextButton(onClick = { viewModel.selectMethod(authenticator, tokenMethodType) }) {
                    Text(stringResource(R.string.mfa_token_resend))
                }
            }
        }
    }
}

/**
 * Picks the description shown above the field; every method type not listed here falls back to the
 * last string.
 */
private fun tokenDescription(type: Authenticator.MethodType): Int = when (type) {
    Authenticator.MethodType.SMS -> R.string.mfa_token_sms_description
    Authenticator.MethodType.VOICE -> R.string.mfa_token_call_description
    Authenticator.MethodType.EMAIL -> R.string.mfa_token_email_description
    Authenticator.MethodType.OTP -> R.string.mfa_token_google_description
    else -> R.string.mfa_token_okta_description
}
