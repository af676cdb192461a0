/*
 * Shows the choice of multi-factor sign-in methods, one button per entry in options, and hands the
 * tapped method to SignInViewModel.selectAuthenticator. A Material3 Scaffold supplies a toolbar
 * whose back action navigates up. Its content embeds a view-binding layout through AndroidView,
 * padded by the Scaffold's insets. The binding is inflated once and remembered, and the buttons
 * are cleared and rebuilt whenever the AndroidView factory or update callback runs.
 */
package authentication.screens

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import app.auth2.SignInViewModel
import app.binding.MfaOptionsViewBinding
import com.melvevex.authentication.model.Authenticator
import com.melvevex.toolkit.R
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.navigation.NavController

@Composable
fun MfaSelectionScreen(
    viewModel: SignInViewModel,
    navController: NavController,
    options: List<Authenticator.MethodType>,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val resources = LocalResources.current

    // Remembering keeps one binding for the composition; inflating again on recomposition would
    // hand the update callback a new, undisplayed layout while AndroidView keeps showing the one
    // its factory returned.
    val binding = remember { MfaOptionsViewBinding.inflate(LayoutInflater.from(context)) }

    val backgroundColor = Color.White
    Scaffold(
        modifier = modifier,
        topBar = {
            ScreenTitle(navController = navController)
        },
        containerColor = backgroundColor
    ) { paddingValues ->
        AndroidViewContent(
            binding = binding,
            resources = resources,
            context = context,
            options = options,
            viewModel = viewModel,
            paddingValues = paddingValues,
        )
    }
}

@Composable
private fun ScreenTitle(
    navController: NavController
) {
    AuthenticationToolbar(
        title = stringResource(R.string.mfa_screen_title),
        onBackNavigation = {
            navController.navigateUp()
        }
    )
}

@Composable
private fun AndroidViewContent(
    binding: MfaOptionsViewBinding,
    resources: Resources,
    context: Context,
    options: List<Authenticator.MethodType>,
    viewModel: SignInViewModel,
    paddingValues: PaddingValues,
) {
    // The factory runs once to set the description text and return the root view. Update runs
    // right after it and again on later recompositions, so the buttons are first built, then
    // cleared and rebuilt.
    AndroidView(
        factory = {
            binding.screenDescriptionTitle.visibility = View.GONE
            binding.screenDescription.text = resources.getString(R.string.mfa_options_screen_description)

            addMethodButtons(context, binding, options) {
                viewModel.selectAuthenticator(it)
            }

            binding.rootView
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(paddingValues),
        update = { _ ->
            // Rebuilds the method buttons on every update.
            addMethodButtons(context, binding, options) {
                viewModel.selectAuthenticator(it)
            }
        }
    )
}

// Fills the button layout with one button per authentication method.
private fun addMethodButtons(
    context: Context, binding: MfaOptionsViewBinding, methodList: List<Authenticator.MethodType>, action: (Authenticator.MethodType) -> Unit
) {
    // Clearing first makes the call repeatable: with two options the layout holds exactly two
    // buttons no matter how often factory and update run.
    binding.buttonLayout.removeAllViews()

    methodList.forEach { method ->
        val button = LayoutInflater.from(context).inflate(R.layout.view_mfa_options_primary_button, binding.buttonLayout, false) as Button
        button.tag = method
        button.text = getMethodLabel(button.context, method)
        button.setOnClickListener {
            action(method)
        }
        binding.buttonLayout.addView(button)
    }
}

private fun getMethodLabel(context: Context, method: Authenticator.MethodType): String {
    // PUSH and TOTP map to the same string, so both would show identical labels; any other method
    // type gets an empty string and so a button with no text.
    return when (method) {
        Authenticator.MethodType.PUSH -> context.getString(R.string.mfa_okta_verify)
        Authenticator.MethodType.TOTP -> context.getString(R.string.mfa_okta_verify)
        Authenticator.MethodType.OTP -> context.getString(R.string.mfa_google_authenticator)
        Authenticator.MethodType.SMS -> context.getString(R.string.mfa_sms)
        Authenticator.MethodType.VOICE -> context.getString(R.string.mfa_call)
        Authenticator.MethodType.EMAIL -> context.getString(R.string.mfa_token_email_title)
        else -> ""
    }
}
