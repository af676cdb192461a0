/*
 * Runs a two-step import of device contacts into contact lists on top of a BulkUploadViewModel.
 * The screen reads the view model's State through an RxJava subscription, and each user gesture is
 * pushed into reactor.actions as an Action instead of changing that state locally. The first step
 * shows the device contact picker. The second shows consent toggles, headings and the contact list
 * picker, and the top bar's text button either advances or starts the upload. One-shot Effects are
 * observed on the main thread while the screen is composed and become snackbars, toasts, browser
 * navigation or back-stack pops, while local MutableState holders track only the discard dialog,
 * the tooltip sheet and which tooltip it shows.
 */
package app.antispam.consent

import android.content.Context
import android.content.res.Resources
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.contentColorFor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.compose.PrimaryAppBarTextButton
import app.contactlist.ContactListEditor
import app.contacts.PolicyUrl as KnowledgeBaseArticle
import contacts.R
import app.contacts.dashboard.NavRoute
import app.design.isTablet
import androidx.compose.ui.platform.LocalConfiguration
import app.antispam.consent.ContactsSelectionStep as ImportStep
import app.compose.ConfirmationDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import designsystem.RiseSnackbarHost as AppSnackbarHost
import app.resources.ColorTheme as AppColors
import ui.theme.RiseTheme
import app.ui.Toaster as ToastManager
import ui.theme.AppFonts

/**
 * Composes the whole import flow: top bar, the body for the current step, a busy overlay, the
 * discard dialog, the pull indicator and a snackbar host, all driven by uiState and the local
 * flags declared below.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterialApi::class)
@Composable
fun ImportDeviceContactsScreen(
    navController: NavController,
    reactor: BulkUploadViewModel,
    contactListNameDialogVMReactor: ContactListEditor,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // These resources are handed to the effect handler, which uses them for snackbar strings and
    // plural toast messages outside composition.
    val local_resource = LocalResources.current
    // The tablet flag only decides the clip shape of the scaffold further down.
    val isTablet = LocalConfiguration.current.isTablet()
    val coroutineScope = rememberCoroutineScope()
    val scaffoldState = rememberScaffoldState()
    // The effect handler shows upload error messages in this host, and AppSnackbarHost at the
    // bottom of the screen displays and dismisses them.
    val contactListNameDialogState = remember { SnackbarHostState() }
    // Seeding with currentState means the first frame already has a full State before the stream
    // emits; every emitted State after that triggers recomposition.
    val uiState by reactor.state.subscribeAsState(reactor.currentState)
    // Holds whether the discard confirmation dialog is open; rememberSaveable keeps it open across
    // configuration changes.
    val showExitDialog = rememberSaveable { createBooleanState() }
    // The effect below is keyed on this value, so it reruns each time the vCard contacts change,
    // including the change from null to a list.
    val shouldInitiateImport = uiState.vCardContacts

    // Keyed on the contacts value: a shared file not read yet is read, and once its contacts
    // arrive the list reloads to show them. A null or empty result never advances the flow.
    LaunchedEffect(shouldInitiateImport) {
        // The pending flag is checked first, so SelectVCardFile wins even when contacts are
        // already present; when neither branch holds, nothing is dispatched.
        if (uiState.isVCardImportPending) {
            reactor.actions.accept(BulkUploadViewModel.Action.SelectVCardFile)
        } else if (!uiState.vCardContacts.isNullOrEmpty()) {
            reactor.actions.accept(BulkUploadViewModel.Action.Cancel)
        }
    }

    // Plain remember, unlike the saveable tooltip kind below, so the tooltip sheet starts closed
    // again after recreation.
    val showTooltipSheet = remember { mutableStateOf(false) }
    val tooltipState = rememberSaveable { createTipState() }
    // skipPartiallyExpanded makes show() go straight to the expanded position.
    val tooltipSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Shared entry point for tooltip changes: true selects the tip and shows the sheet, false
    // hides it.
    val onTooltipChange: (PermissionInfoType, Boolean) -> Unit = { tip, accepted ->
        updateTooltipAndNotify(
            scope = coroutineScope,
            tipState = tooltipState,
            modalSheetState = tooltipSheetState,
            sheetState = showTooltipSheet,
            tip = tip,
            accepted = accepted
        )
    }
    // refreshing is always false, so the indicator only follows the finger and springs back;
    // releasing past the threshold dispatches Cancel through emitDismissEvent.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = false,
        onRefresh = { emitDismissEvent(reactor = reactor) }
    )

    // Back is always intercepted and never pops the screen directly; it only opens the discard
    // dialog, whose confirm button does the pop.
    BackHandler(enabled = true) {
        openBottomSheet(visible = showExitDialog)
    }

    // Keyed on a constant, so the contact lists are requested once each time the screen enters
    // composition.
    LaunchedEffect(true) {
        reactor.actions.accept(BulkUploadViewModel.Action.LoadContactLists)
    }

    // Subscribes to view model effects once per composition lifetime; the returned result disposes
    // the subscription when the screen leaves composition.
    DisposableEffect(true) {
        createDisposableEffect(
                scope = coroutineScope,
                resources = local_resource,
                context = context,
                navController = navController,
                snackbarHostState = contactListNameDialogState,
                reactor = reactor
        )
    }

    // The sheet is composed only while the flag is true; dismissing it clears the flag through
    // hideSheet, which removes it from composition.
    if (isTipSheetVisible(showTooltipSheet)) {
        ModalBottomSheet(
            onDismissRequest = { hideSheet(state = showTooltipSheet) },
            sheetState = tooltipSheetState,
            shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
            containerColor = MaterialTheme.colors.surface
        ) {
            TooltipContent(tooltip = readTooltip(tooltipState)) { article ->
                onTipClick(reactor = reactor, tip = article)
            }
        }
    }

    // Width is capped at 600dp and height at 900dp. Tablets clip all four corners, while phones
    // clip only the top two so the screen reads as a sheet rising from the bottom edge.
    Scaffold(
        modifier =
                modifier.widthIn(min = 0.dp, max = 600.dp)
                        .heightIn(min = 0.dp, max = 900.dp)
                        .then(
                            if (isTablet) {
                                Modifier.clip(RoundedCornerShape(16.dp))
                            } else {
                                Modifier.clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                            }
                        ),
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = { TopAppBarTitle() },
                navigationIcon = {
                    IconButton(onClick = { onFabClick(reactor, uiState, showExitDialog) }) {
                        // The icon shows Close on the device contact step and ArrowBack on any
                        // other step, matching onFabClick, which either opens the discard dialog
                        // or steps back.
                        Icon(
                            imageVector =
                                    if (uiState.step == ImportStep.StepDeviceContactsSelection) {
                                        Icons.Default.Close
                                    } else {
                                        Icons.Default.ArrowBack
                                    },
                            contentDescription = null
                        )
                    }
                },
                actions = {
                    CompositionLocalProvider(LocalContentAlpha provides 1.0f) {
                        // No action button appears until device contacts exist. Because the two
                        // step checks below cannot both hold, at most one button is shown, and its
                        // disabled text uses half alpha of the surface content color.
                        if (uiState.hasDeviceContacts) {
                            val buttonColors = ButtonDefaults.textButtonColors(
                                contentColor = contentColorFor(MaterialTheme.colors.surface),
                                disabledContentColor = contentColorFor(MaterialTheme.colors.surface).copy(alpha = 0.5f)
                            )
                            // On the first step the Next button dispatches SelectContactLists and
                            // stays disabled until at least one contact is selected.
                            if (uiState.step == ImportStep.StepDeviceContactsSelection) {
                                PrimaryAppBarTextButton(
                                    stringResource(R.string.next),
                                    onClick = { emitNextClick(reactor) },
                                    enabled = uiState.hasSelectedContacts,
                                    colors = buttonColors
                                )
                            }
                            // On the list step the import button dispatches Continue through
                            // emitBackClick and is enabled only while canUpload is true.
                            if (uiState.step == ImportStep.StepContactsListsSelection) {
                                PrimaryAppBarTextButton(
                                    stringResource(R.string.import_contacts),
                                    onClick = { emitBackClick(reactor) },
                                    enabled = uiState.canUpload,
                                    colors = buttonColors
                                )
                            }
                        }
                    }
                },
                backgroundColor = MaterialTheme.colors.surface
            )
        }
    ) { padding ->
        Box(modifier = Modifier.padding(padding).fillMaxSize()) {
            // The step alone picks the body; every other part of the screen stays the same across
            // steps.
            when (uiState.step) {
                ImportStep.StepDeviceContactsSelection -> DeviceContactsPickerScreen(reactor = reactor)
                ImportStep.StepContactsListsSelection -> BoxWithConstraints {
                    // Below 480dp of available height the column scrolls and the list picker hides
                    // its search; above it nothing scrolls and search is shown. A 400dp landscape
                    // phone, for example, gets scrolling and no search.
                    val hasEnoughHeight = maxHeight > 480.dp
                    Column(
                        modifier = Modifier.pullRefresh(pullRefreshState)
                                .then(
                                    if (!hasEnoughHeight) {
                                        Modifier.verticalScroll(rememberScrollState())
                                    } else {
                                        Modifier
                                    }
                                )
                    ) {
                        // Tooltip taps launch a coroutine that calls onTooltipChange with true,
                        // which stores the tip and shows the sheet; article links go straight to
                        // OpenKnowledgeBaseArticle.
                        renderAntiSpamPolicyConsentScreen(
                            reactor.hasAdvancedEmailPermission(),
                            onPermissionToggled = { permission, accepted ->
                                onPermissionToggle(reactor, permission, accepted)
                            },
                            onTooltipTapped = { tip ->
                                coroutineScope.launch { onTooltipChange(tip, true) }
                            },
                            onOpenKnowledgeBaseArticle = { article -> onTipClick(reactor, article) },
                            modifier = Modifier.padding(vertical = 16.dp),
                            contentPadding = PaddingValues(horizontal = 16.dp),
                            permissionMode = uiState.consentPermission
                        )
                        // Heading and subtitle between the consent section and the list picker,
                        // each inset 16dp horizontally to line up with the consent content
                        // padding.
                        Text(
                            text = stringResource(R.string.select_contact_lists_title),
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = AppColors.textPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppFonts.regular,
                            lineHeight = 20.sp
                        )
                        Text(
                            text = stringResource(R.string.select_contact_lists_subtitle),
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                            color = AppColors.textSecondary,
                            fontSize = 14.sp,
                            fontFamily = AppFonts.regular
                        )
                        // Receives the height decision so search is only offered when the column
                        // does not scroll.
                        ContactListsPickerScreen(
                            reactor = reactor,
                            contactListNameDialogVMReactor = contactListNameDialogVMReactor,
                            showSearch = hasEnoughHeight
                        )
                    }
                }
            }

            // Drawn after the step body inside the Box, so the spinner sits on top of it. The
            // heading text is added only while vCardContacts is null.
            if (uiState.isBusy) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.spacedBy(32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    if (uiState.vCardContacts == null) {
                        Text(
                            text = stringResource(R.string.import_in_progress),
                            color = AppColors.textPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    CircularProgressIndicator()
                }
            }

            // All three dialog callbacks close the dialog, but only confirm also pops the back
            // stack and leaves the screen.
            if (isOverlayVisible(showExitDialog)) {
                ConfirmationDialog(
                    title = stringResource(R.string.discard_import_title),
                    text = stringResource(R.string.discard_import_message),
                    positiveButtonLabel = stringResource(R.string.discard_import_confirm),
                    negativeButtonLabel = stringResource(R.string.discard_import_cancel),
                    onDialogDismiss = { setOverlayVisible(showExitDialog, false) },
                    onConfirmButtonClicked = {
                        setOverlayVisible(showExitDialog, false)
                        navController.popBackStack()
                    },
                    onCancelButtonClicked = { setOverlayVisible(showExitDialog, false) }
                )
            }

            // Placed last in the Box so the pull indicator draws above the step body and the busy
            // overlay.
            PullRefreshIndicator(
                refreshing = false,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }

    // Sits outside the Scaffold and is capped at 600dp wide to match the scaffold's width limit;
    // dismissing it removes only the snackbar currently shown.
    AppSnackbarHost(
        hostState = contactListNameDialogState,
        modifier = Modifier.sizeIn(maxWidth = 600.dp)
                .background(Color.Transparent)
                .fillMaxWidth(),
        onDismiss = { dismissDialog(snackbarHostState = contactListNameDialogState) }
    )
}

/**
 * Reads the tooltip kind that TooltipContent renders; the value is written only through
 * setTooltip.
 */
private fun readTooltip(state: MutableState<PermissionInfoType>): PermissionInfoType {
    return state.value
}

private fun setTooltip(
    state: MutableState<PermissionInfoType>,
    tip: PermissionInfoType
) {
    state.value = tip
}

/**
 * The tip is stored synchronously before the coroutine starts, so the sheet content is already
 * right when the visibility flag flips. The flag is set before show() so the ModalBottomSheet is
 * composed by the time it animates; show() and hide() suspend, which is why they run in a launched
 * coroutine.
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun updateTooltipAndNotify(
    scope: CoroutineScope,
    tipState: MutableState<PermissionInfoType>,
    modalSheetState: SheetState,
    sheetState: MutableState<Boolean>,
    tip: PermissionInfoType,
    accepted: Boolean
) {
    setTooltip(tipState, tip)
    scope.launch {
        setSheetVisible(sheetState, accepted)
        if (accepted) {
            modalSheetState.show()
        } else {
            modalSheetState.hide()
        }
    }
}

/**
 * Used by pull-to-refresh; it sends the same Cancel action the contacts effect sends once vCard
 * contacts arrive.
 */
private fun emitDismissEvent(reactor: BulkUploadViewModel) {
    reactor.actions.accept(BulkUploadViewModel.Action.Cancel)
}

/**
 * Opens the discard confirmation dialog; both the back handler and the navigation icon come
 * through here.
 */
private fun openBottomSheet(visible: MutableState<Boolean>) {
    setOverlayVisible(visible, true)
}

/**
 * Effects are moved to the main thread because the handler navigates, shows toasts and launches on
 * a composition scope. Disposing in onDispose stops effects emitted after the screen leaves
 * composition from reaching a stale NavController.
 */
private fun DisposableEffectScope.createDisposableEffect(
    scope: CoroutineScope,
    resources: Resources,
    context: Context,
    navController: NavController,
    snackbarHostState: SnackbarHostState,
    reactor: BulkUploadViewModel
): DisposableEffectResult {
    val subscription = reactor.effects.observeOn(AndroidSchedulers.mainThread()).subscribe { effect ->
        handleSideEffect(
            scope = scope,
            resources = resources,
            context = context,
            navController = navController,
            snackbarHostState = snackbarHostState,
            effect = effect
        )
    }

    return onDispose {
        subscription.dispose()
    }
}


/**
 * Maps each one-shot effect to a UI reaction; any effect type not listed falls into the empty else
 * branch and is ignored.
 */
private fun handleSideEffect(
    scope: CoroutineScope,
    resources: Resources,
    context: Context,
    navController: NavController,
    snackbarHostState: SnackbarHostState,
    effect: BulkUploadViewModel.Effect

) {
    when (effect) {

        is BulkUploadViewModel.Effect.UploadError -> {
            // showSnackbar suspends until the snackbar goes away, so it runs in a coroutine tied
            // to this composition instead of blocking the subscriber.
            scope.launch {
                snackbarHostState.showSnackbar(resources.getString(effect.messageId))
            }
        }

        is BulkUploadViewModel.Effect.UploadSuccess -> {
            // totalContacts both picks the plural form and fills the first format slot, and
            // listName fills the second; for 1 the singular form is used, for 12 the other form
            // with 12 and the list name.
            val messageToUse = resources.getQuantityString(
                R.plurals.device_contacts_import_success,
                effect.totalContacts,
                effect.totalContacts,
                effect.listName,
            )

            // After the success toast the back stack is popped, so a finished upload always closes
            // this screen.
            ToastManager.show(messageToUse, ToastManager.Style.SUCCESS, context, 5000L)
            scope.launch {
                findAndPopBackStack(navController)
            }
        }

        is BulkUploadViewModel.Effect.UploadStarted -> {
            // The started warning carries only the count, with totalContacts again both choosing
            // the plural form and filling it.
            val messageToUse = resources.getQuantityString(
                R.plurals.device_contacts_import_warning,
                effect.totalContacts,
                effect.totalContacts,
            )

            // As with success, the warning toast is followed by a back-stack pop that closes the
            // screen.
            ToastManager.show(messageToUse, ToastManager.Style.WARNING, context, 5000L)
            scope.launch {
                findAndPopBackStack(navController)
            }
        }

        is BulkUploadViewModel.Effect.OpenWebUrl -> {
            // The URL is encoded into a browser route, so articles open on an in-app destination
            // rather than through an external intent.
            navController.navigate(NavRoute.BrowserRoute.buildUri(effect.url))
        }

        else -> {}
    }
}

/**
 * Looks for the first back stack entry whose route contains the dashboard route and pops up to and
 * including it. If there is none, it pops the current screen to return to the previous one.
 * Returns whether anything was popped.
 */
private fun findAndPopBackStack(
    navController: NavController
) : Boolean {
    // currentBackStack lists entries from the root upward, so find returns the oldest entry whose
    // route contains the dashboard route; entries with a null route never match.
    val pop = navController.currentBackStack.value.find {
        it.destination.route?.contains(NavRoute.DashboardRoute.route) ?: false
    }

    // The fallback only runs when no entry matched, because popBackStack(route) returns a non-null
    // Boolean; a failed route pop is returned as false, not retried.
    return pop?.destination?.route?.let { routeToUse ->
        navController.popBackStack(
            route = routeToUse,
            inclusive = true
        )
    } ?: navController.popBackStack()
}

/**
 * Does nothing when no snackbar is showing.
 */
private fun dismissDialog(
    snackbarHostState: SnackbarHostState
) {
    snackbarHostState.currentSnackbarData?.dismiss()
}

/**
 * Chooses the sheet body for the two tooltip kinds handled here: the implied and express
 * explanation with an inline link, or the general permission info with an icon and action label.
 */
@Composable
fun TooltipContent(
    modifier: Modifier = Modifier,
    tooltip: PermissionInfoType,
    onOpenArticle: (KnowledgeBaseArticle) -> Unit
) {
    when (tooltip) {
        PermissionInfoType.ImpliedAndExpressPermissionsInfo -> showTooltipInfoBottomSheet(
            title = stringResource(R.string.implied_express_permissions_tooltip_title),
            modifier = modifier
        ) {
            val linkColor = MaterialTheme.colors.primary
            val linkText = stringResource(R.string.learn_more_link)
            // The link label is passed in as a format argument, so indexOf finds where it landed.
            // If fullText were "See Learn more" with linkText "Learn more", linkStart would be 4
            // and the link range 4 to 14.
            val fullText = stringResource(R.string.implied_express_permissions_learn_more, linkText)
            val linkStart = fullText.indexOf(linkText)
            val annotatedText = remember {
                buildAnnotatedString {
                    append(fullText)
                    // Style and annotation cover the same range, so the bold colored span is
                    // exactly the area that reacts to taps.
                    addStyle(
                        SpanStyle(color = linkColor, fontWeight = FontWeight.Bold),
                        linkStart,
                        linkText.length + linkStart
                    )
                    // The tag is the link label itself, and the click handler looks it up by that
                    // same tag at the tapped offset.
                    addStringAnnotation(
                        tag = linkText,
                        annotation = linkText,
                        start = linkStart,
                        end = linkText.length + linkStart
                    )
                }
            }

            // Two heading and description pairs, with the express section pushed down 20dp from
            // the implied one.
            Column {
                Text(
                    text = stringResource(R.string.implied_permission_title),
                    color = AppColors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = stringResource(R.string.implied_permission_description),
                    color = AppColors.textPrimary,
                    fontSize = 14.sp
                )
                Text(
                    text = stringResource(R.string.express_permission_title),
                    modifier = Modifier.padding(top = 20.dp),
                    color = AppColors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = stringResource(R.string.express_permission_description),
                    color = AppColors.textPrimary,
                    fontSize = 14.sp
                )
            }
            Divider(color = RiseTheme.colors.divider)
            ClickableText(
                text = annotatedText,
                style = TextStyle(
                    color = AppColors.textPrimary,
                    fontSize = 14.sp,
                    fontFamily = AppFonts.regular
                ),
                onClick = { offset ->
                    // Only the linked part of the text opens the article
                    if (annotatedText.getStringAnnotations(linkText, offset, offset).firstOrNull() != null) {
                        onOpenArticle(KnowledgeBaseArticle.ImpliedAndExpressPermissionsKb)
                    }
                }
            )
        }
        // Only this branch passes an action label and icon to the sheet; its body delegates to
        // showGenericPermissionsInfo and forwards the article callback unchanged.
        PermissionInfoType.PermissionGeneralInfo -> showTooltipInfoBottomSheet(
            title = stringResource(R.string.permission_tooltip_title),
            modifier = modifier,
            iconRes = stringResource(R.string.permission_tooltip_action),
            iconId = R.drawable.ic_permission_info
        ) {
            showGenericPermissionsInfo(onKnowledgeBaseArticle = onOpenArticle)
        }
    }
}

@Composable
private fun TopAppBarTitle() {
    Text(text = stringResource(R.string.import_device_contacts_title))
}

/**
 * Handles the navigation icon: on the list step it dispatches MoveToStep back to device contact
 * selection, and on any other step it opens the discard dialog instead of moving.
 */
private fun onFabClick(
    reactor: BulkUploadViewModel,
    viewState: BulkUploadViewModel.State,
    visible: MutableState<Boolean>
) {
    if (viewState.step == ImportStep.StepContactsListsSelection) {
        reactor.actions.accept(BulkUploadViewModel.Action.MoveToStep(ImportStep.StepDeviceContactsSelection))
    } else {
        openBottomSheet(visible = visible)
    }
}

/**
 * Bound to the Next button on the device contact step.
 */
private fun emitNextClick(reactor: BulkUploadViewModel) {
    reactor.actions.accept(BulkUploadViewModel.Action.SelectContactLists)
}

/**
 * Bound to the import button on the list step; it dispatches Continue.
 */
private fun emitBackClick(reactor: BulkUploadViewModel) {
    reactor.actions.accept(
        BulkUploadViewModel.Action.Continue
    )
}

/**
 * Both local flags built here start false, so neither the dialog nor the sheet shows on first
 * composition.
 */
private fun createBooleanState(): MutableState<Boolean> {
    return mutableStateOf(false)
}

private fun setOverlayVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Reads the discard dialog flag; isTipSheetVisible below does the same for the tooltip sheet flag.
 */
private fun isOverlayVisible(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun isTipSheetVisible(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * The general info tooltip is the default until the first tooltip tap replaces it through
 * setTooltip.
 */
private fun createTipState(): MutableState<PermissionInfoType> {
    return mutableStateOf(PermissionInfoType.PermissionGeneralInfo)
}

/**
 * Wraps a consent toggle into UpdateConsentPermission; the view model owns the resulting consent
 * state, which comes back as uiState.consentPermission.
 */
private fun onPermissionToggle(
    reactor: BulkUploadViewModel,
    permission: PermissionMode,
    accepted: Boolean
) {
    reactor.actions.accept(
        BulkUploadViewModel.Action.UpdateConsentPermission(
            permission = permission,
            accepted = accepted
        )
    )
}

/**
 * Used both by links inside the tooltip sheet and by article links in the consent section; each
 * sends OpenKnowledgeBaseArticle to the view model.
 */
private fun onTipClick(reactor: BulkUploadViewModel, tip: KnowledgeBaseArticle) {
    reactor.actions.accept(
        BulkUploadViewModel.Action.OpenKnowledgeBaseArticle(
            article = tip
        )
    )
}

/**
 * Clears only the flag; it does not call hide() on the sheet state, so the sheet leaves
 * composition without a hide animation.
 */
private fun hideSheet(state: MutableState<Boolean>) {
    setSheetVisible(state, false)
}

private fun setSheetVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
