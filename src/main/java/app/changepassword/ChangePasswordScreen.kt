/*
 * Draws the change-password form from the view model's state stream and turns every edit and tap
 * into an Action sent to controller.actions. One-shot effects come on a separate stream: a
 * finished change calls forceLogout with the done message, and the forgot-password link goes to
 * launchWebUrl. The form keeps no state of its own; each field shows what the model's reducer last
 * produced, and the save button follows the state's canSave.
 */
package app.changepassword

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.PasswordField
import com.melvevex.toolkit.R
import pillbutton.ColorRole
import pillbutton.ComponentSize
import pillbutton.PillButton
import ui.theme.RiseTheme

/**
 * The change-password screen over [controller]. A changed password logs the user out through
 * [forceLogout] (message, title, action label, alert tag) so they sign in with the new one.
 */
@Composable
fun renderChangePasswordScreen(
    controller: ChangePasswordViewModel,
    launchWebUrl: (String) -> Unit,
    forceLogout: (String, String?, String?, String?) -> Unit,
    onBack: () -> Unit,
) {
    // Read during composition, because the effect callback below runs outside it and cannot read
    // composition locals itself.
    val resources = LocalResources.current
    // Seeded with currentState so the first frame shows the model's present values instead of
    // waiting for an emission.
    val state by controller.state.subscribeAsState(controller.currentState)

    // Keyed on the controller: a new controller disposes the old subscription and subscribes to
    // the new one's effects.
    DisposableEffect(controller) {
        // The three nulls leave the logout's title, action label and alert tag unset, so only the
        // done message is passed.
        val disposable = controller.effect.subscribe { effect ->
            when (effect) {
                is ChangePasswordViewModel.Effect.PasswordChanged ->
                    forceLogout(resources.getString(R.string.change_password_done), null, null, null)
                is ChangePasswordViewModel.Effect.OpenUrl -> launchWebUrl(effect.url)
            }
        }
        // Disposing when the screen leaves composition stops late effects from logging out or
        // opening links.
        onDispose { disposable.dispose() }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = ChangePasswordComposables.createNewPasswordTextLambda,
                modifier = Modifier.statusBarsPadding(),
                navigationIcon = { IconButton(onClick = onBack, content = ChangePasswordComposables.closeIconLambda) },
                actions = ChangePasswordComposables.topAppBarLambda,
            )
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The field shows the state's value, so a keystroke appears only after the Update
            // action has been reduced into state.
            PasswordField(
                value = state.currentPassword,
                onValueChange = { controller.actions.accept(ChangePasswordViewModel.Action.UpdateCurrentPassword(it)) },
                label = stringResource(R.string.current_password),
            )
            // Padding comes before clickable, so taps on the 16dp side margins do not trigger
            // ForgotPassword.
            showInfoLabel(
                text = stringResource(R.string.forgot_password),
                modifier = Modifier.padding(horizontal = 16.dp)
                    .clickable { controller.actions.accept(ChangePasswordViewModel.Action.ForgotPassword) },
            )
            PasswordField(
                value = state.newPassword,
                onValueChange = { controller.actions.accept(ChangePasswordViewModel.Action.UpdateNewPassword(it)) },
                label = stringResource(R.string.new_password),
            )
            PasswordField(
                value = state.confirmPassword,
                onValueChange = { controller.actions.accept(ChangePasswordViewModel.Action.UpdateConfirmPassword(it)) },
                label = stringResource(R.string.confirm_new_password),
            )
            // Copied to a local so the null check smart-casts it; the delegated state property
            // cannot be smart-cast.
            val error = state.errorRes
            // Only one label shows: an error replaces the new-password help text instead of
            // appearing beside it.
            if (error != null) {
                showInfoLabel(text = stringResource(error), leadingIcon = ChangePasswordComposables.infoIconLambda)
            } else {
                showInfoLabel(text = stringResource(R.string.new_password_info))
            }
            // Disabled while busy or while any field is empty, so a second Save cannot be sent
            // during a running save.
            PillButton(
                ColorRole.Primary,
                ComponentSize.Large,
                { controller.actions.accept(ChangePasswordViewModel.Action.Save) },
                Modifier.fillMaxWidth(),
                enabled = state.canSave,
                content = ChangePasswordComposables.pillButtonLambda,
            )
        }
    }
}

/** A line of help text under a field, with an optional icon in front. */
@Composable
fun showInfoLabel(
    text: String,
    modifier: Modifier = Modifier,
    leadingIcon: (@Composable () -> Unit)? = null,
) {
    // Centring vertically lines the icon up with a single line of text.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // A null icon draws nothing, so the text starts at the row's start.
        leadingIcon?.invoke()
        Text(text = text, style = RiseTheme.typography.bodySmall, color = RiseTheme.colors.text.secondary)
    }
}
