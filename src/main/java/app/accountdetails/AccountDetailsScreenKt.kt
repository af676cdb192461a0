/*
 * Renders the account details screen from the state of an AccountDetailsViewModel and turns user
 * input into AccountAction values pushed into reactor.actions. Two streams drive the screen:
 * state, read as Compose state for rendering, and effect, subscribed once for one-off work such as
 * toasts, navigation, dialogs and opening URLs. The private composables below form the list rows,
 * and each is stateless: it gets values and callbacks from AccountDetailsScreen. Data is loaded on
 * first entry, on pull-to-refresh, on retry after an error, and when the cancellation flow signals
 * completion through the back stack's saved state handle.
 */
package app.accountdetails

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import com.melvevex.toolkit.R
import app.account.Level
import app.ui.Toaster
import app.compose.UiState
import app.compose.PrimaryAppBarTextButton
import app.compose.CircularProgressBar
import app.compose.ConfirmAlertDialog
import app.compose.EmptyStateScreen
import app.compose.StateConfirmAlertDialog
import app.compose.StatusLabel
import app.compose.stateSaver
import app.design.InputField
import app.design.applyScreenPadding
import ui.theme.AppFontFamily
import ui.theme.BorderGray
import ui.theme.LinkBlue
import ui.theme.RiseTheme
import ui.theme.TextPrimary
import ui.theme.TextSecondary
import ui.theme.TextTertiary
import app.di4.AccountScreen
import androidx.compose.foundation.BorderStroke
import app.editor.bottomBorder
import app.campaigns.create.AccountCancellation
import app.changeevent.containsEmoji
import app.accountdetails.AccountDetailsViewModel.AccountAction
import app.accountdetails.AccountDetailsViewModel.AccountEffect

/**
 * Hosts the whole screen. It reads state from reactor, dispatches actions to it and reacts to its
 * effects. Back navigation goes to onBackPressed when state.isLegacyUI is set, and otherwise pops
 * navController.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AccountDetailsScreen(
    navController: NavController,
    reactor: AccountDetailsViewModel,
    onBackPressed: () -> Unit
) {
    val context = LocalContext.current
    val resources = LocalResources.current
    val configuration = LocalConfiguration.current
    val scope = rememberCoroutineScope()
    // Pulling down only dispatches LoadAccountDetails. refreshing is fixed to false here and in
    // the indicator below, so the spinner shown during a reload is the isBusy progress bar, not
    // the pull indicator.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = false,
        onRefresh = { reactor.actions.accept(AccountAction.LoadAccountDetails) }
    )
    // Holds the dialog text filled by ShowPendingCancellation. It is saved with stateSaver, so an
    // open dialog survives a configuration change until one of its callbacks resets it to Idle.
    var dialogState by rememberSaveable(stateSaver = stateSaver) {
        mutableStateOf<UiState>(UiState.Idle)
    }
    // reactor.currentState seeds the first frame, so the screen draws the latest known state
    // before the stream emits.
    val state by reactor.state.subscribeAsState(reactor.currentState)
    // The MutableState is kept as an object as well as a delegate, so the object itself can be
    // handed to SetFlagCoroutine further down while this composable reads and clears it through
    // showDeletePermissionError.
    val deletePermissionError = rememberSaveable { mutableStateOf(false) }
    var showDeletePermissionError by deletePermissionError
    // Tracks whether the user closed the error dialog for the current error, so the dialog does
    // not come back on every recomposition while hasThrowable stays true.
    var errorDialogDismissed by rememberSaveable { mutableStateOf(false) }
    // Keyed on hasThrowable. When the error clears, the flag resets, so a later error opens the
    // dialog again. Without the reset, one dismissal would hide every later error dialog.
    LaunchedEffect(state.hasThrowable) {
        if (!state.hasThrowable) {
            errorDialogDismissed = false
        }
    }

    // Shown while the flag is set. Pressing the confirm button clears the flag and closes the
    // dialog.
    if (showDeletePermissionError) {
        ConfirmAlertDialog(
            stringResource(R.string.delete_account),
            stringResource(R.string.delete_account_permission_error),
            stringResource(R.string.confirm_ok)
        ) {
            showDeletePermissionError = false
        }
    }

    // The constant key makes this run once each time the screen enters composition. The hasData
    // check skips the load when the reactor already holds data, for example when coming back from
    // a screen pushed on top.
    LaunchedEffect(true) {
        if (!state.hasData) {
            reactor.actions.accept(AccountAction.LoadAccountDetails)
        }
    }

    // The cancellation flow reports its completion through the saved state handle.
    val savedStateHandle = navController.currentBackStackEntry?.savedStateHandle
    // getStateFlow starts at false when the key is absent. The whole chain is null when there is
    // no current back stack entry, and then the effect below does nothing.
    val cancellationCompleted = savedStateHandle
        ?.getStateFlow("cancellation_completed", false)
        ?.collectAsState()
    // Keyed on the flag's value, so it runs again only when the value changes. A true value
    // triggers one reload.
    LaunchedEffect(cancellationCompleted?.value) {
        if (cancellationCompleted != null && cancellationCompleted.value) {
            reactor.actions.accept(AccountAction.LoadAccountDetails)
            // Removing the key after the reload means that returning to this screen later does not
            // treat the old completion as new and reload again.
            savedStateHandle?.remove<Boolean>("cancellation_completed")
        }
    }

    // The constant key gives exactly one subscription to reactor.effect while the screen is in
    // composition. The value returned at the end is the DisposableEffect result, which Compose
    // runs when the screen leaves composition.
    DisposableEffect(true) {
        // Each effect branch runs on the emitting thread of the effect stream. Work that needs a
        // coroutine is launched on scope, which Compose cancels when the screen leaves
        // composition.
        val disposable = reactor.effect.subscribe { effect ->
            when (effect) {
                is AccountEffect.ShowError -> {
                    val message = resources.getString(effect.resId)
                    Toaster.show(message, Toaster.Style.ERROR, context)
                }
                is AccountEffect.CancelActiveSubscription -> {
                    // Opens the cancellation flow. Its completion comes back through the
                    // "cancellation_completed" key observed above.
                    navController.navigate(AccountCancellation)
                }
                is AccountEffect.ShowChangePasswordScreen -> {
                    // Null name or email values become empty strings, because the ChangePassword
                    // route takes non-null strings.
                    navController.navigate(
                        AccountScreen.ChangePassword(
                            effect.userName ?: "",
                            effect.userEmail ?: ""
                        )
                    )
                }
                is AccountEffect.ShowPendingCancellation -> {
                    // The pending-cancellation message is filled with effect.subscriptionEndDate as given, not
                    // formatted with formatDate.
                    dialogState = UiState.Active(
                        resources.getString(R.string.delete_account),
                        resources.getString(R.string.cancel_subscription_pending_text, effect.subscriptionEndDate),
                        resources.getString(R.string.confirm_ok)
                    )
                }
                is AccountEffect.OpenExternalUrl -> {
                    // Opening the URL runs in a coroutine on scope with the current context and
                    // the effect.
                    scope.launch(block = ContextActionCoroutine(context, effect))
                }
                is AccountEffect.DeleteAccountNotAllowed -> {
                    // Hands the saved MutableState to the coroutine, which lets the
                    // delete-permission dialog above be driven from there.
                    scope.launch(block = SetFlagCoroutine(deletePermissionError))
                }
            }
        }
        // The subscription is wrapped here so that it ends together with this effect.
        CallbackAdapter(disposable)
    }

    // Both the dismiss request and the confirm button reset dialogState to Idle.
    StateConfirmAlertDialog(
        dialogState,
        { dialogState = UiState.Idle },
        { dialogState = UiState.Idle }
    )

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = {},
                modifier = Modifier.statusBarsPadding(),
                navigationIcon = {
                    IconButton(
                        onClick = {
                            if (state.isLegacyUI) {
                                // Legacy hosts supply their own back handling through
                                // onBackPressed, because popping navController is used only for
                                // the non-legacy screen.
                                onBackPressed()
                            } else {
                                navController.popBackStack()
                            }
                        }
                    ) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    if (state.hasData) {
                        // The Save and Edit buttons appear only once data exists. isEditMode
                        // decides which of the two is shown.
                        if (state.isEditMode) {
                            // Save is enabled only when every edited field passes validation and
                            // something differs from the loaded user, so an unchanged form cannot
                            // be saved.
                            PrimaryAppBarTextButton(
                                text = stringResource(R.string.action_save),
                                onClick = { reactor.actions.accept(AccountAction.SaveAccountDetails) },
                                enabled = state.isUserDetailsValid() && state.hasChanges(),
                                colors = ButtonDefaults.textButtonColors(
                                    contentColor = RiseTheme.colors.btn.main,
                                    disabledContentColor = RiseTheme.colors.btn.main.copy(alpha = 0.5f)
                                )
                            )
                        } else {
                            PrimaryAppBarTextButton(
                                text = stringResource(R.string.action_edit),
                                onClick = { reactor.actions.accept(AccountAction.EditAccountDetails) },
                                colors = ButtonDefaults.textButtonColors(
                                    contentColor = RiseTheme.colors.btn.main,
                                    disabledContentColor = RiseTheme.colors.btn.main.copy(alpha = 0.5f)
                                )
                            )
                        }
                    }
                },
                backgroundColor = Color.LightGray,
                elevation = 0.dp
            )
        },
        containerColor = RiseTheme.colors.bg.neutral50
    ) { paddings ->
        Box(
            modifier = Modifier
                .padding(paddings)
                .fillMaxSize()
                .pullRefresh(pullRefreshState),
            contentAlignment = Alignment.Center
        ) {
            // The list and the pull indicator exist only with data. Without data, the Box shows
            // only the progress bar or the error screen below.
            if (state.hasData) {
                LazyColumn(
                    modifier = Modifier
                        .applyScreenPadding(configuration)
                        .padding(horizontal = RiseTheme.spacing.medium),
                    verticalArrangement = Arrangement.spacedBy(RiseTheme.spacing.medium)
                ) {
                    item {
                        Header(name = state.getDisplayName(), level = state.userRole)
                    }
                    item {
                        // Values come from editUser, the copy being edited, while phone and email
                        // below come from user. isExternalUser receives isEditMode, so the fields
                        // turn into inputs while editing. Users at Level.LevelThree count as
                        // campaign creators.
                        BasicDetails(
                            firstName = state.editUser?.firstName ?: "",
                            lastName = state.editUser?.lastName ?: "",
                            organizationName = state.editUser?.organizationName ?: "",
                            isExternalUser = state.isEditMode,
                            isCampaignCreator = state.userRole == Level.LevelThree,
                            onBasicDetailsUpdate = { firstName, lastName, organizationName ->
                                reactor.actions.accept(
                                    AccountAction.UpdateAccountDetails(firstName, lastName, organizationName)
                                )
                            }
                        )
                    }
                    item {
                        PhoneNumber(phoneNumber = state.user?.phone ?: "")
                    }
                    item {
                        LoginInfo(
                            email = state.user?.email ?: "",
                            isExternalUser = state.isExternalUser
                        )
                    }
                    // The spacer and the password row are added only for internal users, and they
                    // come as separate items so the list spacing applies between them.
                    if (state.isInternalUser()) {
                        item {
                            Spacer(modifier = Modifier.height(16.dp))
                        }
                        item {
                            // A missing passwordLastChanged gives an empty date in the "last
                            // updated" text, not a crash.
                            ChangePassword(
                                title = stringResource(R.string.account_change_password_title),
                                lastUpdated = state.user?.passwordLastChanged?.let { formatDate(it) } ?: "",
                                onClick = { reactor.actions.accept(AccountAction.ChangePassword) }
                            )
                        }
                    }
                    item {
                        Divider(modifier = Modifier.fillMaxWidth(), color = BorderGray, thickness = 1.dp)
                        // Dispatches CancelAccount only. Any follow-up, such as a dialog or
                        // navigation, comes through the effect branches above.
                        ActionButton(
                            name = stringResource(R.string.delete_account),
                            modifier = Modifier.padding(RiseTheme.spacing.medium),
                            icon = painterResource(R.drawable.chevron_right_right_aligned),
                            onClick = { reactor.actions.accept(AccountAction.CancelAccount) }
                        )
                    }
                    item {
                        // Users at Level.LevelThree do not get the account emails link. The data
                        // and privacy link is shown to every user.
                        if (state.userRole != Level.LevelThree) {
                            Divider(modifier = Modifier.fillMaxWidth(), color = BorderGray, thickness = 1.dp)
                            Link(
                                name = stringResource(R.string.account_emails),
                                modifier = Modifier.padding(vertical = 16.dp),
                                description = stringResource(R.string.account_emails_desc),
                                onClick = { openUrl(context, reactor.getAccountEmailsUrl()) }
                            )
                        }
                        Divider(modifier = Modifier.fillMaxWidth(), color = BorderGray, thickness = 1.dp)
                        // No description is passed, so Link's default empty string is used.
                        Link(
                            name = stringResource(R.string.data_and_privacy),
                            modifier = Modifier.padding(vertical = 16.dp),
                            onClick = { openUrl(context, reactor.getDataAndPrivacyUrl()) }
                        )
                        Spacer(modifier = Modifier.height(20.dp))
                    }
                }
                // Sits above the list at the top centre. With refreshing fixed to false, it only
                // shows the pull progress while the user drags.
                PullRefreshIndicator(
                    refreshing = false,
                    state = pullRefreshState,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 48.dp)
                )
            }
            // Drawn after the list, so the progress bar sits on top of any content during a load
            // or save.
            if (state.isBusy) {
                CircularProgressBar(Modifier.align(Alignment.Center))
            }
            // The error has two forms. If there is an error and no data, a full error screen with
            // a retry that reloads is shown. If there is an error and data, the data stays visible
            // and a dismissible dialog is shown, until errorDialogDismissed is set.
            if (state.hasThrowable && !state.hasData) {
                EmptyStateScreen(
                    stringResource(R.string.error_generic),
                    Modifier.align(Alignment.Center)
                ) {
                    reactor.actions.accept(AccountAction.LoadAccountDetails)
                }
            } else if (state.hasThrowable && !errorDialogDismissed) {
                // Tapping outside the dialog and pressing OK both only set the dismissed flag.
                // Neither retries the request.
                AlertDialog(
                    onDismissRequest = { errorDialogDismissed = true },
                    text = { Text(stringResource(R.string.error_generic)) },
                    confirmButton = {
                        TextButton(onClick = { errorDialogDismissed = true }) {
                            Text(stringResource(R.string.confirm_ok))
                        }
                    },
                    dismissButton = {}
                )
            }
        }
    }
}

/**
 * Shows the display name and the role label centred above the details. Each part is skipped when
 * its value is null, so a user with neither gets an empty column with only its top padding.
 */
@Composable
private fun Header(
    name: String?,
    level: Level?,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Shows the display name only when it is non-null.
        if (name != null) {
            Text(
                text = name,
                color = TextPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium
            )
        }
        // The role label's text comes from the string resource in level.value.
        if (level != null) {
            StatusLabel(
                stringResource(level.value),
                Color.Red,
                TextSecondary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * Shows first name, last name and organization either as input fields or as read-only label and
 * text pairs, depending on isExternalUser. Each input reports all three values through
 * onBasicDetailsUpdate, with the changed one replaced. For example, typing in the last name field
 * calls onBasicDetailsUpdate(firstName, newText, organizationName), so the reactor always gets a
 * full set of fields.
 */
@Composable
private fun BasicDetails(
    firstName: String,
    lastName: String,
    organizationName: String,
    modifier: Modifier = Modifier,
    isExternalUser: Boolean,
    isCampaignCreator: Boolean = false,
    onBasicDetailsUpdate: (
        firstName: String,
        lastName: String,
        organizationName: String
    ) -> Unit
) {
    DetailsColumn(modifier = modifier) {
        DetailsName(name = stringResource(R.string.basic_information))
        Spacer(modifier = Modifier.height(16.dp))
        if (isExternalUser) {
            InputField(
                text = firstName,
                label = stringResource(R.string.first_name),
                maxChars = CharacterLimits.LENGTH_EIGHTY,
                errorText = firstName.basicValidation(),
                onValueChange = { onBasicDetailsUpdate(it, lastName, organizationName) }
            )
        } else {
            Label(text = stringResource(R.string.first_name))
            DetailsText(text = firstName)
        }
        Spacer(modifier = Modifier.height(8.dp))
        if (isExternalUser) {
            InputField(
                text = lastName,
                label = stringResource(R.string.last_name),
                maxChars = CharacterLimits.LENGTH_EIGHTY,
                errorText = lastName.basicValidation(),
                onValueChange = { onBasicDetailsUpdate(firstName, it, organizationName) }
            )
        } else {
            Label(text = stringResource(R.string.last_name))
            DetailsText(text = lastName)
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The organization input is disabled for campaign creators, and a note below it explains
        // why. The read-only branch shows no such note.
        if (isExternalUser) {
            Column {
                InputField(
                    text = organizationName,
                    label = stringResource(R.string.organization_name),
                    enabled = !isCampaignCreator,
                    maxChars = CharacterLimits.LENGTH_EIGHTY,
                    errorText = organizationName.basicValidation(),
                    onValueChange = { onBasicDetailsUpdate(firstName, lastName, it) }
                )
                if (isCampaignCreator) {
                    Text(
                        text = stringResource(R.string.campaign_creator_edit_permission),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = TextTertiary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Light,
                        lineHeight = 22.sp
                    )
                }
            }
        } else {
            Label(text = stringResource(R.string.organization_name))
            DetailsText(text = organizationName)
        }
    }
}

/**
 * Returns the first error message that applies, or null when the text is valid. The checks run in
 * order: blank, then emoji, then length. A blank string reports error_no_value, even though it
 * could fail another check too. A non-blank string with an emoji reports error_no_emojis whatever
 * its length. Only text that passes both is checked against CharacterLimits.LENGTH_EIGHTY. It must
 * be called from a composable, because the messages come from stringResource.
 */
@Composable
private fun String.basicValidation(): String? {
    return when {
        isBlank() -> stringResource(R.string.error_no_value)
        containsEmoji() -> stringResource(R.string.error_no_emojis)
        length > CharacterLimits.LENGTH_EIGHTY -> stringResource(R.string.error_to_long)
        else -> null
    }
}

/**
 * Shared bold section title, used as the heading of each details block.
 */
@Composable
fun DetailsName(
    name: String,
    modifier: Modifier = Modifier
) {
    Text(
        text = name,
        modifier = modifier,
        color = TextPrimary,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 22.sp
    )
}

/**
 * Shared light body text for values shown in read-only mode.
 */
@Composable
fun DetailsText(text: String) {
    Text(
        text = text,
        color = TextSecondary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Light,
        lineHeight = 22.sp
    )
}

/**
 * Medium-weight caption placed above a read-only value.
 */
@Composable
private fun Label(text: String) {
    Text(
        text = text,
        color = TextPrimary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 22.sp
    )
}

/**
 * Shows the phone number as read-only text in every mode. An empty string shows a heading with a
 * blank value.
 */
@Composable
private fun PhoneNumber(
    phoneNumber: String,
    modifier: Modifier = Modifier
) {
    DetailsColumn(modifier = modifier) {
        DetailsName(name = stringResource(R.string.business_phone_number))
        Spacer(modifier = Modifier.height(16.dp))
        DetailsText(text = phoneNumber)
    }
}

/**
 * Shows the login email as read-only text. Non-external users also see a hint that email and
 * password are changed on desktop.
 */
@Composable
private fun LoginInfo(
    email: String,
    isExternalUser: Boolean,
    modifier: Modifier = Modifier
) {
    DetailsColumn(modifier = modifier) {
        DetailsName(name = stringResource(R.string.login_information))
        Spacer(modifier = Modifier.height(16.dp))
        Label(text = stringResource(R.string.email_address_username))
        DetailsText(text = email)
        // The hint is shown only for non-external users. Its icon has an empty content
        // description, so it adds no spoken text of its own.
        if (!isExternalUser) {
            Row(
                modifier = Modifier.padding(top = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.info_circle),
                    contentDescription = "",
                    tint = TextSecondary
                )
                Text(
                    text = stringResource(R.string.change_email_password_on_desktop),
                    modifier = Modifier.padding(start = 8.dp),
                    color = TextSecondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Light
                )
            }
        }
    }
}

/**
 * Shared container for each details block. It draws a bottom border and pads its content by 16 dp.
 */
@Composable
private fun DetailsColumn(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // The border is applied before the padding, so it lies at the outer bottom edge of the block,
    // not inside the padded content.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .bottomBorder(BorderStroke(1.dp, BorderGray))
            .padding(16.dp)
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            content()
        }
    }
}

/**
 * A full-width tappable row with a bold title, a description line and a trailing icon. With no
 * icon or colour given, it falls back to a right-pointing arrow in LinkBlue.
 */
@Composable
private fun Link(
    name: String,
    modifier: Modifier = Modifier,
    description: String = "",
    icon: ImageVector? = null,
    iconColor: Color? = null,
    onClick: () -> Unit,
) {
    // clickable comes after the caller's modifier and the horizontal padding, so the touch area is
    // the area inside those paddings, not the padding itself.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clickable(role = Role.Button, onClick = onClick),
        verticalAlignment = Alignment.Top
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = name,
                color = TextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 22.sp
            )
            // Always drawn, even when the description is the default empty string.
            Text(
                text = description,
                color = TextPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Light,
                lineHeight = 22.sp
            )
        }
        Icon(
            imageVector = icon ?: Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier.padding(start = 16.dp),
            tint = iconColor ?: LinkBlue
        )
    }
}

/**
 * The change-password block. The title, the "edit" text and the last-updated line form one
 * tappable and accessible element.
 */
@Composable
private fun ChangePassword(
    title: String,
    lastUpdated: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    DetailsColumn {
        // Merging descendants makes a screen reader read the title and date as one element.
        // onClickLabel tells it what the tap does.
        Column(
            modifier = Modifier
                .semantics(mergeDescendants = true) {}
                .clickable(
                    onClickLabel = stringResource(R.string.change_password_hint),
                    role = Role.Button,
                    onClick = onClick
                ),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // The caller's modifier is applied to this inner row, not to the outer block.
            Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = title,
                    color = TextPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 22.sp
                )
                // Its semantics are cleared, so the visual "edit" link is not read twice next to
                // the click label of the merged parent.
                Text(
                    text = stringResource(R.string.account_edit_password),
                    modifier = Modifier
                        .alignByBaseline()
                        .padding(end = 1.dp)
                        .clearAndSetSemantics {},
                    color = LinkBlue,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppFontFamily,
                    textAlign = TextAlign.Right
                )
            }
            Text(
                text = stringResource(R.string.account_change_password_last_updated_on, lastUpdated),
                color = TextPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Light,
                lineHeight = 22.sp
            )
        }
    }
}

/**
 * A full-width tappable row with a bold label and an optional trailing icon. The icon is
 * decorative, because its content description is null.
 */
@Composable
private fun ActionButton(
    name: String,
    modifier: Modifier = Modifier,
    icon: Painter? = null,
    onClick: () -> Unit,
    contentDescription: String? = null,
) {
    val clickableModifier = modifier
        .fillMaxWidth()
        .clickable { onClick() }
    // An explicit contentDescription replaces the spoken text of the row. When it is null, the
    // row's semantics are left as they are, and the label text is what gets read.
    val rowModifier = contentDescription?.let { description ->
        clickableModifier.semantics { this.contentDescription = description }
    } ?: clickableModifier
    Row(
        modifier = rowModifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = name,
            modifier = Modifier.weight(1f),
            color = TextPrimary,
            fontWeight = FontWeight.Bold,
            style = RiseTheme.typography.body
        )
        if (icon != null) {
            Icon(
                painter = icon,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = RiseTheme.colors.icon.neutral
            )
        }
    }
}

/**
 * Opens the URL in a Custom Tab with the page title shown in the toolbar. The string is parsed as
 * given by Uri.parse.
 */
internal fun openUrl(context: Context, url: String) {
    val customTabsIntent = CustomTabsIntent.Builder().setShowTitle(true).build()
    customTabsIntent.launchUrl(context, Uri.parse(url))
}

/**
 * Formats with the US locale and the pattern "MMM dd, yyyy", which gives an English month
 * abbreviation, a two-digit day and a four-digit year, whatever the device language is.
 */
private fun formatDate(date: Date): String {
    return SimpleDateFormat("MMM dd, yyyy", Locale.US).format(date) ?: ""
}
