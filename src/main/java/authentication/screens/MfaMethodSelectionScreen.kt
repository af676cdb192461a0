/*
 * Shows a Compose screen that hosts a view-binding layout listing an authenticator's verification
 * methods as buttons, and passes the tapped method to the sign-in view model. The layout is
 * inflated once and kept across recompositions. The AndroidView factory fills in the title, the
 * description and the buttons, and update rebuilds the buttons each time it runs. Each button's
 * click sends the authenticator and its method type to selectMethod. The title and label helpers
 * map values to string resources and fall back to an empty string.
 */
package authentication.screens

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import com.melvevex.authentication.model.Authenticator
import com.melvevex.toolkit.R
import app.binding.MfaOptionsViewBinding
import app.auth2.SignInViewModel

@Composable
fun MfaMethodSelectionScreen(
    viewModel: SignInViewModel,
    navController: NavController,
    authenticator: Authenticator,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val resources = LocalResources.current
    // remember keeps one binding for as long as this composable stays in composition, so factory
    // and update change the same views. Without it, each recomposition would inflate a fresh
    // layout that update would change but that is never shown.
    val binding = remember { MfaOptionsViewBinding.inflate(LayoutInflater.from(context)) }

    Scaffold(
        modifier = modifier,
        containerColor = Color.White,
        topBar = {
            AuthenticationToolbar(
                title = stringResource(R.string.mfa_screen_title),
                onBackNavigation = remember(navController) { { navController.popBackStack() } }
            )
        },
        content = { paddingValues ->
            AndroidView(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                factory = {
                    binding.apply {
                        screenDescriptionTitle.visibility = View.VISIBLE
                        screenDescriptionTitle.text = authenticatorTitle(context, authenticator)
                        screenDescription.text = resources.getString(R.string.mfa_options_screen_description)
                        populateButtons(context, this, authenticator.methods) { methodType ->
                            viewModel.selectMethod(
                                authenticator = authenticator,
                                methodType = methodType
                            )
                        }
                    }
                    binding.rootView
                },
                update = {
                    populateButtons(context, binding, authenticator.methods) { methodType ->
                        viewModel.selectMethod(
                            authenticator = authenticator,
                            methodType = methodType
                        )
                    }
                }
            )
        }
    )
}

private fun populateButtons(
    context: Context,
    binding: MfaOptionsViewBinding,
    methods: List<Authenticator.MethodType>,
    callback: (Authenticator.MethodType) -> Unit
) {
    // Clearing first means repeated calls, such as the one from factory followed by one from
    // update, never stack duplicate buttons. For example, two methods populated twice still give
    // two buttons, and an empty list leaves the layout empty.
    binding.buttonLayout.removeAllViews()

    // Passing false for attachToRoot makes inflate return the button itself, so the cast to Button
    // works. The button is then added to the layout explicitly below.
    methods.forEach { methodType ->
        val methodButton = LayoutInflater.from(context).inflate(
            R.layout.view_mfa_options_primary_button,
            binding.buttonLayout,
            false
        ) as Button

        methodButton.tag = methodType
        methodButton.text = methodType.getLabel(methodButton.context)
        methodButton.setOnClickListener {
            callback(methodType)
        }

        binding.buttonLayout.addView(methodButton)
    }
}

private fun authenticatorTitle(context: Context, authenticator: Authenticator): String {
    // The title depends on the position of the authenticator type in its enum
    return when (authenticator.type.ordinal) {
        0 -> context.getString(R.string.mfa_token_email_title)
        // For ordinal 2, the key picks the title. An unknown key, or any ordinal other than 0 or 2
        // (for example 1), gives an empty title.
        2 -> {
            when (authenticator.key) {
                "okta_verify" -> context.getString(R.string.mfa_okta_verify)
                "google_otp" -> context.getString(R.string.mfa_google_authenticator)
                else -> ""
            }
        }
        else -> ""
    }
}

private fun Authenticator.MethodType.getLabel(context: Context): String {
    return when (this) {
        Authenticator.MethodType.TOTP -> context.getString(R.string.mfa_token_option)
        Authenticator.MethodType.PUSH -> context.getString(R.string.mfa_push_option)
        Authenticator.MethodType.SMS -> context.getString(R.string.mfa_sms_option)
        Authenticator.MethodType.VOICE -> context.getString(R.string.mfa_voice_option)
        // EMAIL reuses the email title string as its button label. Any other method type gets an
        // empty label.
        Authenticator.MethodType.EMAIL -> context.getString(R.string.mfa_token_email_title)
        else -> ""
    }
}
