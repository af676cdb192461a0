/*
 * Builds the change-password screen from composable lambdas kept in vals, so each slot (title,
 * navigation icon, actions, button content) is one stored instance handed to Material components.
 * The private chain starts at changePasswordSurfaceLambda, which wraps
 * changePasswordScaffoldLambda in a Surface. The scaffold takes changePasswordTopAppBarLambda as
 * its top bar, and that bar builds its title and cancel button from further lambdas. The scaffold
 * body keeps the three password texts as remembered state, and each PasswordField writes back to
 * it through onValueChange. The internal vals repeat the same title, icon and save-button content
 * and can be reached from elsewhere in the module.
 */
package app.changepassword

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.melvevex.toolkit.R
import ui.theme.RiseTheme
import app.design.PasswordField
import app.compose.primaryAppBarTextButtonColors
import pillbutton.PillButton
import pillbutton.ComponentSize
import pillbutton.ColorRole
import androidx.compose.material.ButtonColors

// Composable lambdas shared by the change password screen.
internal object ChangePasswordComposables {

    /**
     * The RowScope receiver lets this fill row-scoped content slots such as a button's, and it
     * shows only the learn-more string.
     */
    val learnMoreLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.unsafe_password_bottom_sheet_learn_more),
        )
    }

    /**
     * Caps the title at one line with an ellipsis, so a long translation is cut off instead of
     * wrapping in the bar.
     */
    val createNewPasswordTextLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.create_new_password),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }

    /**
     * The content description gives the icon-only close control a spoken label for the cancel
     * action.
     */
    val closeIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_action_close),
            contentDescription = stringResource(id = R.string.cancel_change_password),
        )
    }

    // The app bar has no actions.
    val topAppBarLambda: @Composable RowScope.() -> Unit = {
    }

    /**
     * The icon takes the theme's error text color, the same tint as supportingTextLambda.
     */
    val infoIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.info_circle),
            contentDescription = "",
            tint = RiseTheme.colors.text.error,
        )
    }

    /**
     * The ButtonColors parameter matches the content type passed to PillButton below, but it is
     * not read here; only the save label is drawn.
     */
    val pillButtonLambda: @Composable RowScope.(ButtonColors) -> Unit = {
        Text(text = stringResource(id = R.string.action_save))
    }

    /**
     * Shows the same title string as createNewPasswordTextLambda but sets no line limit, so the
     * text may wrap.
     */
    private val createNewPasswordLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.create_new_password),
        )
    }

    private val cancelButtonLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(android.R.string.cancel))
    }

    /**
     * Puts the cancel label in a TextButton styled by primaryAppBarTextButtonColors, for use in
     * the app bar's navigation slot.
     */
    private val cancelNavigationLambda: @Composable () -> Unit = {
        TextButton(
            onClick = { },
            colors = primaryAppBarTextButtonColors(),
            content = cancelButtonLambda,
        )
    }

    /**
     * Passed as the bar's actions, so nothing appears at the trailing end.
     */
    private val emptyActionsLambda: @Composable RowScope.() -> Unit = {
    }

    /**
     * statusBarsPadding moves the bar's content below the status bar, so it is not drawn
     * underneath it.
     */
    private val changePasswordTopAppBarLambda: @Composable () -> Unit = {
        TopAppBar(
            title = createNewPasswordLambda,
            modifier = Modifier.statusBarsPadding(),
            navigationIcon = cancelNavigationLambda,
            actions = emptyActionsLambda,
        )
    }

    /**
     * Supplies the leading icon for the bottom info label.
     */
    private val supportingTextLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.info_circle),
            contentDescription = "",
            tint = RiseTheme.colors.text.error,
        )
    }

    private val pillSaveButtonLambda: @Composable RowScope.(ButtonColors) -> Unit = {
        Text(text = stringResource(id = R.string.action_save))
    }

    /**
     * remember keeps the three field values across recompositions but drops them when this lambda
     * leaves composition. The confirm field starts with a preset value, while the other two start
     * empty.
     */
    private val changePasswordScaffoldLambda: @Composable () -> Unit = {
        val scaffoldState = rememberScaffoldState()
        var currentPassword by remember { mutableStateOf("") }
        var newPassword by remember { mutableStateOf("") }
        var confirmPassword by remember { mutableStateOf("Password123") }

        Scaffold(
            modifier = Modifier.fillMaxSize(),
            scaffoldState = scaffoldState,
            topBar = changePasswordTopAppBarLambda,
        ) { paddingValues ->
            Box(
                modifier = Modifier.padding(paddingValues),
            ) {
                // verticalScroll lets the form scroll when the height is too small for all fields.
                // spacedBy(16.dp) sets the gap between the four child groups.
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // Nesting the field and its label in their own Column keeps the outer 16dp
                    // spacing from splitting them.
                    Column {
                        PasswordField(
                            value = currentPassword,
                            onValueChange = { currentPassword = it },
                            label = stringResource(R.string.current_password),
                        )
                        // The forgot-password label is indented 16dp to line up under the field
                        // and is made clickable.
                        showInfoLabel(
                            text = stringResource(R.string.forgot_password),
                            modifier = Modifier.padding(horizontal = 16.dp).clickable { },
                        )
                    }

                    // A 1dp line in the theme's divider color separates the current-password group
                    // from the new-password group.
                    Divider(
                        modifier = Modifier.height(1.dp),
                        color = RiseTheme.colors.divider,
                    )

                    Column {
                        PasswordField(
                            value = newPassword,
                            onValueChange = { newPassword = it },
                            label = stringResource(R.string.new_password),
                        )
                        showInfoLabel(
                            text = stringResource(R.string.new_password_info),
                            modifier = Modifier.padding(horizontal = 16.dp),
                        )
                        // This inner Column adds no spacing of its own, so the top padding makes
                        // the 16dp gap above the confirm field.
                        PasswordField(
                            value = confirmPassword,
                            onValueChange = { confirmPassword = it },
                            modifier = Modifier.padding(top = 16.dp),
                            label = stringResource(R.string.confirm_new_password),
                        )
                    }

                    // With fill = false the spacer may take up to its weighted share of leftover
                    // height without being forced to fill it, which pushes the bottom group toward
                    // the end.
                    Spacer(modifier = Modifier.weight(1f, fill = false))

                    Column(
                        verticalArrangement = Arrangement.spacedBy(24.dp),
                    ) {
                        // Repeats the new-password info text, this time with the error-tinted info
                        // icon in front.
                        showInfoLabel(
                            text = stringResource(R.string.new_password_info),
                            leadingIcon = supportingTextLambda,
                        )

                        // A large, full-width primary pill button whose content is the save label.
                        PillButton(
                            ColorRole.Primary,
                            ComponentSize.Large,
                            { },
                            Modifier.fillMaxWidth(),
                            content = pillSaveButtonLambda,
                        )
                    }
                }
            }
        }
    }

    /**
     * The outer end of the private chain: the Surface gives the scaffold its background and
     * content color.
     */
    private val changePasswordSurfaceLambda: @Composable () -> Unit = {
        Surface(content = changePasswordScaffoldLambda)
    }
}
