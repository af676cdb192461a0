/*
 * Renders the screen for managing one connected social account and choosing which of its profiles
 * to keep. State comes from vm.uiState, and one-time events from vm.events are handled by
 * UiEventCollector, which can open the external authorization flow through the launcher. The
 * launcher's result goes back to vm.handleResult. Taps on back, Save, remove, manage and each
 * profile row call view-model methods, and the screen redraws from the new state. The account is
 * reloaded on first composition and again on every pull.
 */
package app.social4

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.media.SocialAuthContract
import app.compose.ConfirmationDialog
import components.LoadingOverlay
import app.design.MessageSeverity
import app.design.SnackbarInAppNotification
import app.design.applyScreenPadding
import app.design.isTablet
import app.social.editor.ManageAccountEmptyState
import app.social.editor.SocialAccountItem
import app.social.editor.SocialProfileItem
import app.social.ui.R
import app.social.ui.getIconRes
import social2.isActive
import ui.theme.RiseTheme
import app.design.AppTheme
import com.melvevex.social.model.ManagedSocialAccount
import com.melvevex.toolkit.model.SocialNetwork
import java.util.Locale

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ManageSocialAccountsScreen(
    navController: NavController,
    vm: SocialAccountsViewModel,
    modifier: Modifier = Modifier,
) {
    // Composition locals and remembered holders read once per composition. The resources and the
    // coroutine scope are handed to UiEventCollector below.
    val context = LocalContext.current
    val resources = LocalResources.current
    // Lifecycle-aware collection stops reading the flow while the lifecycle is below STARTED, so
    // the screen only recomposes from state while visible.
    val state by vm.uiState.collectAsStateWithLifecycle()
    val scaffoldState = rememberScaffoldState()
    val scrollState = rememberScrollState()
    val configuration = LocalConfiguration.current
    val scope = rememberCoroutineScope()
    // Separate from scaffoldState's own host, so snackbars shown by UiEventCollector appear only
    // through SnackbarInAppNotification in the top bar.
    val snackbarHostState = remember { SnackbarHostState() }
    // A pull only calls vm.reloadAccounts. Progress is shown by LoadingOverlay from
    // state.isLoading, not by this state.
    val pullRefreshState = rememberPullRefreshState(false, { vm.reloadAccounts() })
    val dialogTitle by remember { mutableStateOf("") }
    val dialogMessage by remember { mutableStateOf("") }
    // Gates the ConfirmationDialog drawn at the bottom of the box. Dismiss and cancel only clear
    // it, while confirm also navigates back.
    var showDialog by remember { mutableStateOf(false) }

    // Relay the result of the external authorization flow back to the view model
    val launcher = rememberLauncherForActivityResult(SocialAuthContract()) { result ->
        vm.handleResult(result)
    }
    // Starting Hidden with skipHalfExpanded set means the sheet can only be fully hidden or fully
    // expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )

    // The key is a constant, so this runs once when the screen enters composition and not on
    // recomposition. Later reloads come only from a pull.
    LaunchedEffect(true) {
        vm.reloadAccounts()
    }

    // Collect one-time UI events: snackbars, navigation and the auth flow
    LaunchedEffect(true) {
        // A single collector is built on the first composition and keeps the scope, navController
        // and launcher captured then. Collection is cancelled when the screen leaves composition.
        vm.events.collect(UiEventCollector(snackbarHostState, resources, scope, navController, launcher))
    }

    // The sheet's top corners are rounded by the medium spacing value. The same screen padding is
    // applied here and again on the inner column.
    ModalBottomSheetLayout(
        sheetContent = {},
        modifier = Modifier.applyScreenPadding(configuration),
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(
            topStart = AppTheme.spacing.medium,
            topEnd = AppTheme.spacing.medium,
        ),
    ) {
        // The top bar holds both the app bar and the in-app snackbar, so error messages appear
        // directly under the title rather than at the bottom.
        Scaffold(
            modifier = modifier.fillMaxSize(),
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(R.string.manage_social_accounts_title)) },
                    modifier = Modifier.statusBarsPadding(),
                    navigationIcon = {
                        val backDescription = stringResource(R.string.navigate_back)
                        IconButton(
                            onClick = remember(vm) { NavigateBackRef(vm) },
                            modifier = Modifier.semantics { contentDescription = backDescription },
                        ) {
                            // The description is null here because the IconButton already carries
                            // it through semantics, so a screen reader announces it once.
                            Icon(Icons.Default.ArrowBack, contentDescription = null)
                        }
                    },
                    actions = {
                        TextButton(onClick = remember(vm) { SaveAccountRef(vm) }) {
                            // Save calls vm.syncProfiles through SaveAccountRef. Remembering it
                            // per vm keeps the same handler instance across recompositions.
                            Text(stringResource(R.string.save))
                        }
                    },
                    backgroundColor = MaterialTheme.colors.surface,
                    elevation = 0.dp,
                )
                SnackbarInAppNotification(
                    snackbarHostState = snackbarHostState,
                    modifier = Modifier.background(Color.Transparent).fillMaxWidth(),
                    severity = MessageSeverity.ERROR,
                    dismissible = true,
                    onDismiss = { snackbarHostState.currentSnackbarData?.dismiss() },
                )
            },
        ) { paddings ->
            BoxWithConstraints(
                modifier = Modifier.padding(paddings).fillMaxSize().pullRefresh(pullRefreshState),
                contentAlignment = if (configuration.isTablet()) Alignment.TopCenter else Alignment.TopStart,
            ) {
                // Pulls on this scrolling column reach the box's pullRefresh modifier through
                // nested scrolling. On tablets the box centres the column at the top, and
                // otherwise aligns it to the start.
                Column(
                    modifier = Modifier
                        .applyScreenPadding(configuration)
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                        .padding(vertical = AppTheme.spacing.large),
                ) {
                    // When managingAccount is null the column stays empty, and only the refresh
                    // indicator and any overlay or dialog can appear.
                    val account = state.managingAccount
                    if (account != null) {
                        // The account's own network type takes precedence. state.networkType
                        // is used only when it is null.
                        val network = account.socialNetwork ?: state.networkType ?: SocialNetwork.UNKNOWN
                        // Reconnect uses the captured account, while disconnect reads
                        // state.managingAccount at tap time. The lambda passed last becomes the
                        // content drawn under the divider.
                        SocialAccountDetails(
                            account,
                            { vm.reconnectAccount(account) },
                            { vm.disconnectAccount(state.managingAccount!!) },
                            PaddingValues(
                                start = AppTheme.spacing.medium,
                                end = AppTheme.spacing.medium,
                                bottom = AppTheme.spacing.small,
                            ),
                        ) {
                            // An empty profile list shows help instead of checkboxes. The help
                            // link is looked up from the resolved network, so an unknown type uses
                            // UNKNOWN's name.
                            if (state.managingNetworkProfiles.isEmpty()) {
                                val helpUrl = vm.getHelpUrl(network.networkName.lowercase(Locale.ROOT))
                                // The last argument is true when the account is not active,
                                // letting the empty state show its inactive variant.
                                ManageAccountEmptyState(
                                    network,
                                    helpUrl,
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = AppTheme.spacing.medium, vertical = AppTheme.spacing.medium)
                                        .background(RiseTheme.colors.bg.neutral50, MaterialTheme.shapes.medium)
                                        .border(1.dp, RiseTheme.colors.divider, MaterialTheme.shapes.medium)
                                        .padding(AppTheme.spacing.small),
                                    !account.isActive(),
                                )
                            } else {
                                // Puts a header above the profile rows and spaces the rows by the
                                // extra-small spacing value.
                                Column(verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.extraSmall)) {
                                    Text(
                                        stringResource(R.string.profiles_header),
                                        Modifier.padding(
                                            horizontal = AppTheme.spacing.medium,
                                            vertical = AppTheme.spacing.medium,
                                        ),
                                        style = AppTheme.typography.body.copy(color = Color.Black),
                                    )
                                    // Rows follow the order of managingNetworkProfiles. Selection
                                    // and section titles are looked up by profile.id in separate
                                    // maps.
                                    for (profile in state.managingNetworkProfiles) {
                                        // Optional section title shown above a profile
                                        val titleRes = state.managingUpdateProfilesError[profile.id]
                                        // A profile with no entry in managingUpdateProfilesError
                                        // gets no title line.
                                        if (titleRes != null) {
                                            Text(
                                                stringResource(titleRes),
                                                Modifier
                                                    .padding(horizontal = AppTheme.spacing.medium)
                                                    .padding(top = AppTheme.spacing.small, bottom = AppTheme.spacing.extraSmall),
                                                style = AppTheme.typography.body.copy(color = AppTheme.colors.text.secondary),
                                            )
                                        }
                                        // The whole row toggles selection through
                                        // vm.toggleProfileSelection and is announced with the
                                        // Checkbox role. Rows are at least 42dp tall, and each
                                        // uses the icon of its own networkType.
                                        SocialProfileItem(
                                            profile.name,
                                            profile.imageUrl,
                                            Modifier
                                                .fillMaxWidth()
                                                .padding(horizontal = AppTheme.spacing.medium)
                                                .sizeIn(minHeight = 42.dp)
                                                .clickable(role = Role.Checkbox) { vm.toggleProfileSelection(profile) },
                                            iconRes = profile.networkType.getIconRes(),
                                        ) {
                                            // onCheckedChange is null, so the box only displays
                                            // state and the row handles taps. An id missing from
                                            // managingSelectedProfiles shows as unchecked.
                                            Checkbox(
                                                checked = state.managingSelectedProfiles[profile.id] ?: false,
                                                onCheckedChange = null,
                                                modifier = Modifier.size(24.dp),
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Because refreshing is fixed at false, the indicator only follows the pull
                // gesture and then retracts.
                PullRefreshIndicator(false, pullRefreshState, Modifier.align(Alignment.TopCenter))
                // The full-screen overlay is driven by state.isBusy and is drawn over the content
                // and the indicator.
                if (state.isBusy) {
                    LoadingOverlay()
                }
                if (showDialog) {
                    // The title and message come from the remembered holders above. The fourth
                    // argument is null, and three callbacks follow: two only close the dialog and
                    // one also navigates.
                    ConfirmationDialog(
                        dialogTitle,
                        dialogMessage,
                        stringResource(R.string.dialog_confirm),
                        null,
                        { showDialog = false },
                        {
                            showDialog = false
                            // The dialog is closed before navigating, so it is not left showing if
                            // the screen stays in composition.
                            vm.navigateBackToAccounts()
                        },
                        { showDialog = false },
                    )
                }
            }
        }
    }
}

/**
 * Shows a status line for active accounts, then the account row with one action button, then a
 * divider, then content. The modifier applies to the outer column, while contentPadding pads only
 * the status text and the row.
 */
@Composable
private fun SocialAccountDetails(
    account: ManagedSocialAccount,
    onAccountClick: () -> Unit,
    onClickManage: () -> Unit,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {},
) {
    Column(modifier = modifier) {
        // The status message appears only for active accounts, and the action button below is
        // chosen with the same check.
        if (account.isActive()) {
            Text(
                stringResource(R.string.account_status_message),
                Modifier.padding(contentPadding).padding(vertical = AppTheme.spacing.small),
                style = AppTheme.typography.body.copy(color = AppTheme.colors.text.secondary),
            )
        }
        // Instagram accounts are shown with the Facebook icon
        val icon = when (account.socialNetwork) {
            SocialNetwork.INSTAGRAM -> SocialNetwork.FACEBOOK.getIconRes()
            else -> account.socialNetwork?.getIconRes()
        }
        // The first argument is imageUrl when present, otherwise username, otherwise an empty
        // string.
        SocialAccountItem(
            account.imageUrl ?: account.username ?: "",
            account.accountUrl,
            Modifier.padding(contentPadding).fillMaxWidth(),
            iconRes = icon,
        ) {
            // Active accounts get a Remove button wired to onClickManage, which the screen binds
            // to disconnect. Inactive accounts get Manage, bound to reconnect. Zero content
            // padding lets the label sit flush with the row.
            if (account.isActive()) {
                TextButton(onClick = onClickManage, contentPadding = PaddingValues(0.dp)) {
                    Text(stringResource(R.string.remove))
                }
            } else {
                TextButton(onClick = onAccountClick, contentPadding = PaddingValues(0.dp)) {
                    Text(stringResource(R.string.manage))
                }
            }
        }
        // The divider always separates the account row from the caller's content, even when that
        // content is empty.
        Divider(modifier = Modifier.padding(vertical = AppTheme.spacing.small).height(1.dp))
        // The caller's content is drawn last, inside the same column, so it inherits the column's
        // modifier.
        content()
    }
}
