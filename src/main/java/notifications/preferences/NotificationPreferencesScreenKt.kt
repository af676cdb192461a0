/*
 * Builds the notification preferences screen: a list of categories with a detail pane, plus a
 * banner that asks for the notification permission while it is missing. Permission status reaches
 * the view model from two places, when the Accompanist grant state changes and on every resume.
 * Categories load once. View model events are collected into NotificationEventCollector, which
 * shows the prompt or opens system settings. User clicks call the view model and then launch
 * navigator coroutines on one remembered scope. The window size decides whether the list and
 * detail panes sit side by side or replace each other.
 */
package notifications.preferences

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.material3.adaptive.layout.AnimatedPane
import androidx.compose.material3.adaptive.layout.AnimatedPaneScope
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldPaneScope
import androidx.compose.material3.adaptive.layout.calculatePaneScaffoldDirective
import androidx.compose.material3.adaptive.navigation.NavigableListDetailPaneScaffold
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import androidx.compose.material3.adaptive.navigation.rememberListDetailPaneScaffoldNavigator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import notifications.NotificationCategory
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import app.design.RiseButton
import app.design.BadgeColor
import app.design.BadgeSize
import app.design.BadgeVariant
import designsystem.SnackbarType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import notifications.R
import scaffold.AppScaffold
import ui.theme.RiseTheme

@OptIn(ExperimentalMaterial3AdaptiveApi::class, ExperimentalPermissionsApi::class)
@Composable
fun NotificationPreferencesScreen(
    viewModel: NotificationSettingsViewModel,
    onNavigateBack: () -> Unit,
    onLaunchWebUrl: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val activity = LocalActivity.current
    val resources = LocalResources.current
    // Collection pauses while the lifecycle is below started, so the state only updates while the
    // screen is visible.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    // Remembered so the same host survives recomposition. It is the only host handed to the
    // scaffold and the event collector.
    val snackbarHostState = remember { SnackbarHostState() }

    // POST_NOTIFICATIONS is a runtime permission only from API 33. Older devices get no permission
    // state at all.
    val notificationPermissionState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        rememberPermissionState(Manifest.permission.POST_NOTIFICATIONS)
    } else null

    // Without a permission state, for example below API 33, notifications count as granted, so the
    // banner stays hidden there.
    val permissionGranted = notificationPermissionState?.status?.isGranted ?: true
    // Keyed on the grant flag, so the effect reruns each time the grant flips. The rationale flag
    // is read at that moment, not tracked separately.
    LaunchedEffect(permissionGranted) {
        viewModel.setPermissionFlags(
            granted = permissionGranted,
            showRationale = notificationPermissionState?.status?.shouldShowRationale ?: false
        )
    }

    // Checks the system state again on each resume, so a change made in system settings while the
    // screen was paused reaches the view model.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        requestNotificationPermission(activity, viewModel)
    }

    // Two panes on expanded widths, or on medium widths with enough height.
    val adaptiveInfo = currentWindowAdaptiveInfo()
    // Breakpoints are in dp. For example, 700x500 gives medium, so two panes. 700x400 gives one
    // pane. A width of 900 gives two panes at any height.
    val windowSizeClass = adaptiveInfo.windowSizeClass
    val isMediumWindow = windowSizeClass.isWidthAtLeastBreakpoint(600) &&
        windowSizeClass.isHeightAtLeastBreakpoint(480)
    val isExpandedWidth = windowSizeClass.isWidthAtLeastBreakpoint(840)
    // Starts from the library's directive for this window and overrides only the partition count
    // and the gap between panes.
    val scaffoldDirective = calculatePaneScaffoldDirective(adaptiveInfo).copy(
        maxHorizontalPartitions = if (!isExpandedWidth && !isMediumWindow) 1 else 2,
        horizontalPartitionSpacerSize = 24.dp
    )
    // The navigator's content key is the selected NotificationCategory, which the detail pane
    // later reads back.
    val scaffoldNavigator = rememberListDetailPaneScaffoldNavigator<NotificationCategory>(
        scaffoldDirective = scaffoldDirective
    )
    // Read from the navigator, so it reflects the directive passed in on this composition.
    val isSinglePane = scaffoldNavigator.scaffoldDirective.maxHorizontalPartitions == 1
    // Tied to this composition, so navigation coroutines launched on it are cancelled when the
    // screen leaves.
    val scope = rememberCoroutineScope()

    // A constant key makes this run once each time the screen enters composition.
    LaunchedEffect(true) {
        viewModel.loadCategories()
    }

    // Collection lasts as long as the screen stays in composition. One collector instance handles
    // every event during that time.
    LaunchedEffect(true) {
        viewModel.events.collect(
            NotificationEventCollector(
                notificationPermissionState,
                context,
                scope,
                resources,
                snackbarHostState
            )
        )
    }

    val title = stringResource(R.string.g_notification_title)
    // Only the error snackbar type is wired, and it uses the single host above.
    val snackbarHostStates = mapOf(SnackbarType.ERROR to snackbarHostState)

    // App bar back goes through the scaffold navigator first, so on one pane it returns from
    // detail to list before leaving the screen.
    AppScaffold(
        title = title,
        modifier = modifier.fillMaxSize(),
        snackbarHostStates = snackbarHostStates,
        onNavigateBack = { checkAndNavigateBack(scope, scaffoldNavigator, onNavigateBack) }
    ) { innerPadding ->
        PreferencesPane(scaffoldNavigator, isSinglePane, viewModel, scope, uiState, innerPadding)
    }
}

/**
 * Reading value inside a composable subscribes the caller to changes, so each helper that calls
 * this recomposes when the state changes.
 */
private fun getUiState(uiState: State<NotificationSettingsViewModel.State>): NotificationSettingsViewModel.State {
    return uiState.value
}

/**
 * Does nothing below API 33 or when no activity is attached. The permission and rationale values
 * are read straight from the platform rather than from the Accompanist state.
 */
private fun requestNotificationPermission(activity: Activity?, viewModel: NotificationSettingsViewModel) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        val current = activity ?: return
        // checkSelfPermission returns 0 for a granted permission.
        val granted = ContextCompat.checkSelfPermission(current, Manifest.permission.POST_NOTIFICATIONS) == 0
        val shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(
            current,
            Manifest.permission.POST_NOTIFICATIONS
        )
        viewModel.setPermissionFlags(
            granted = granted,
            showRationale = shouldShow
        )
    }
}

@OptIn(ExperimentalMaterial3AdaptiveApi::class)
private fun checkAndNavigateBack(
    scope: CoroutineScope,
    scaffoldNavigator: ThreePaneScaffoldNavigator<NotificationCategory>,
    onNavigateBack: () -> Unit
) {
    // The coroutine decides whether to pop the scaffold or call onNavigateBack. Because of that,
    // the outcome depends on the navigator state when it runs, not when the click happened.
    scope.launch(block = NavigateBackCoroutine(scaffoldNavigator, onNavigateBack))
}

@OptIn(ExperimentalMaterial3AdaptiveApi::class)
@Composable
private fun PreferencesPane(
    scaffoldNavigator: ThreePaneScaffoldNavigator<NotificationCategory>,
    isSinglePane: Boolean,
    viewModel: NotificationSettingsViewModel,
    scope: CoroutineScope,
    uiState: State<NotificationSettingsViewModel.State>,
    innerPadding: PaddingValues
) {
    // Both panes sit inside the app scaffold's inner padding. The navigator decides which panes
    // show and animates between them.
    NavigableListDetailPaneScaffold(
        navigator = scaffoldNavigator,
        listPane = {
            listDetailContent(isSinglePane, viewModel, scope, scaffoldNavigator, uiState, this)
        },
        detailPane = {
            detailPaneContent(scaffoldNavigator, viewModel, uiState, this)
        },
        modifier = Modifier.padding(innerPadding)
    )
}

@OptIn(ExperimentalMaterial3AdaptiveApi::class)
@Composable
private fun listDetailContent(
    isSinglePane: Boolean,
    viewModel: NotificationSettingsViewModel,
    scope: CoroutineScope,
    scaffoldNavigator: ThreePaneScaffoldNavigator<NotificationCategory>,
    uiState: State<NotificationSettingsViewModel.State>,
    scaffold: ThreePaneScaffoldPaneScope
) {
    // Wrapping in AnimatedPane lets the scaffold animate this pane when navigation shows or hides
    // it.
    scaffold.AnimatedPane {
        animatedListPane(isSinglePane, viewModel, scope, scaffoldNavigator, uiState, this)
    }
}

@OptIn(ExperimentalMaterial3AdaptiveApi::class)
@Composable
private fun animatedListPane(
    isSinglePane: Boolean,
    viewModel: NotificationSettingsViewModel,
    scope: CoroutineScope,
    scaffoldNavigator: ThreePaneScaffoldNavigator<NotificationCategory>,
    uiState: State<NotificationSettingsViewModel.State>,
    content: AnimatedPaneScope
) {
    Column {
        // The banner and its action button appear only while the permission is missing.
        if (!getUiState(uiState).permissionGranted) {
            NotificationPermissionBanner(
                stringResource(R.string.g_notification_banner_title),
                stringResource(R.string.g_notification_banner_message),
                Modifier.padding(
                    horizontal = RiseTheme.spacing.medium,
                    vertical = RiseTheme.spacing.medium
                )
            ) {
                primaryActionButton(uiState, viewModel)
            }
        }
        val categories = getUiState(uiState).categories
        // The permission flag is passed to the list pane, so items are treated as unavailable
        // while notifications are not allowed.
        val hasItems = getUiState(uiState).permissionGranted
        // The selection is only highlighted while list and detail are shown side by side.
        val activeCategory = if (!isSinglePane) getUiState(uiState).selectedCategory else null

        // A click first records the selection in the view model, then moves the scaffold to the
        // detail pane.
        NotificationCategoryListPane(
            categories,
            hasItems,
            { category ->
                onCategorySelected(
                    viewModel = viewModel,
                    scope = scope,
                    scaffoldNavigator = scaffoldNavigator,
                    category = category
                )
            },
            selectedCategory = activeCategory
        )
    }
}

@OptIn(ExperimentalMaterial3AdaptiveApi::class)
@Composable
private fun detailPaneContent(
    scaffoldNavigator: ThreePaneScaffoldNavigator<NotificationCategory>,
    viewModel: NotificationSettingsViewModel,
    uiState: State<NotificationSettingsViewModel.State>,
    scaffold: ThreePaneScaffoldPaneScope
) {
    // The detail pane follows the navigator's current destination rather than the view model's
    // selection. It is null when no destination has been set.
    val selectedCategory = scaffoldNavigator.currentDestination?.contentKey
    scaffold.AnimatedPane {
        categoryList(selectedCategory, viewModel, uiState, this)
    }
}

@Composable
private fun categoryList(
    selectedCategory: NotificationCategory?,
    viewModel: NotificationSettingsViewModel,
    uiState: State<NotificationSettingsViewModel.State>,
    content: AnimatedPaneScope
) {
    // The same permission flag as the list pane controls whether detail items are available.
    val hasItems = getUiState(uiState).permissionGranted
    // Keeps only subscriptions for the selected category. With no selection, the id being compared
    // is null.
    val availableItems = getUiState(uiState).eventSubscriptions
        .filter { it.categoryId == selectedCategory?.id }

    // The toggle callback runs the same permission action as the banner button, either a request
    // or opening system settings.
    NotificationCategoryDetailPane(
        selectedCategory,
        hasItems,
        { onToggleClick(viewModel, uiState) },
        channels = availableItems
    )
}

@Composable
private fun primaryActionButton(
    uiState: State<NotificationSettingsViewModel.State>,
    viewModel: NotificationSettingsViewModel
) {
    // A filled, large, primary-coloured button that spans the full width of the banner.
    val type = BadgeColor.Primary
    val variant = BadgeVariant.Filled
    val size = BadgeSize.Large
    val modifier = Modifier.fillMaxWidth()

    RiseButton(
        onClick = { onToggleClick(viewModel, uiState) },
        modifier = modifier,
        color = type,
        variant = variant,
        size = size
    ) {
        buttonLabel(uiState, this)
    }
}

/**
 * Shared by the banner button and the detail pane toggle. The branch it takes matches the label
 * that buttonLabel shows.
 */
private fun onToggleClick(
    viewModel: NotificationSettingsViewModel,
    uiState: State<NotificationSettingsViewModel.State>
) {
    // The state is read at click time, so the button always toggles from the current expansion.
    // Blocked: only the system settings can turn notifications on; otherwise ask again.
    if (getUiState(uiState).isPermissionBlocked) {
        // This ends in NotificationEventCollector opening the system settings page, if the view
        // model emits GoToAppSettings for it.
        viewModel.openAppSettings()
    } else {
        // The prompt itself appears when the collector receives LaunchNotificationPermissionPrompt
        // with a non-null permission state.
        viewModel.requestPermission()
    }
}

@Composable
private fun buttonLabel(uiState: State<NotificationSettingsViewModel.State>, b4Scope: RowScope) {
    // Uses the same flag as onToggleClick, so the text always describes the action the click will
    // take.
    val text = if (getUiState(uiState).isPermissionBlocked) {
        stringResource(R.string.g_notification_setting_review_settings)
    } else {
        stringResource(R.string.g_notification_banner_title)
    }

    Text(
        text = text,
        color = RiseTheme.colors.text.ondarkNormal,
        style = RiseTheme.typography.body
    )
}

/**
 * The view model selection drives the list highlight in two-pane mode, while the navigator key
 * drives the detail content. Both are updated on each click.
 */
@OptIn(ExperimentalMaterial3AdaptiveApi::class)
private fun onCategorySelected(
    viewModel: NotificationSettingsViewModel,
    scope: CoroutineScope,
    scaffoldNavigator: ThreePaneScaffoldNavigator<NotificationCategory>,
    category: NotificationCategory
) {
    viewModel.selectCategory(category)
    // Navigation is launched without waiting, so the selection in the view model is already set
    // before the pane changes.
    scope.launch(block = CategorySelectCoroutine(scaffoldNavigator, category))
}

/**
 * Opens the system settings details page for this app, where the user can turn notifications back
 * on once prompts are blocked.
 */
internal fun launchAppSettings(context: Context) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        // A package scheme URI with the app's own package name selects which app's details page
        // opens.
        data = Uri.fromParts("package", context.packageName, null)
    }
    context.startActivity(intent)
}
