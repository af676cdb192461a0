/*
 * Renders the home dashboard as a Compose screen driven by a view model. State arrives from the Rx
 * `states` stream, user intents go back through `vm.actions.accept`, and one-shot effects from
 * `vm.effects` become navigation, activity launches, toasts or the onboarding overlay. The body
 * switches on the load state between an error view and a scrolling column that holds welcome text,
 * setup step cards, an optional content-generator card and recent campaigns. Campaign creation
 * runs through an activity-result launcher whose result either switches to another dashboard or
 * reports the new campaign back to the view model. Two private composables draw the full-screen
 * onboarding dialog and its illustrated action cards.
 */
package app.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.navigation.NavHostController
import analytics.CompositeAnalytics
import app.campaign.create.CampaignEntryPoint
import campaigns.dashboard.CampaignUIRegistry
import app.compose.CircularProgressBar
import app.compose.showEmptyStateWithCreateButton
import app.compose.showErrorState
import app.compose.LinearProgressIndicator
import app.compose.ErrorState
import app.animation.HoorayAnimation
import app.compose.singleClickable
import app.contentgenerator.home.ContentGeneratorTryOutCard
import app.dmarc.EmailAuthWarningBanner
import app.campaign.CampaignDetails
import app.contentgenerator.navigation.ContentGeneratorRoute
import ui.theme.AppFonts
import dashboard.LocalScreenConfig
import campaigns.dashboard.Route2
import app.resources.ColorTheme
import app.ui.Toaster
import com.melvevex.toolkit.R
import com.melvevex.toolkit.campaign.CampaignSelectionActivity
import com.melvevex.toolkit.overlay.InAppOverlayActivity
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.fade
import com.google.accompanist.placeholder.placeholder
import pillbutton.ColorRole
import pillbutton.ComponentSize
import pillbutton.PillButton

/**
 * Connects the host's navigation callbacks and analytics to the view model. While loading, most
 * texts and buttons stay in the layout but are covered by fading placeholders, so the skeleton has
 * the same shape as the loaded screen. A busy state turns off pull-to-refresh and draws a progress
 * bar over everything.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterialApi::class)
@Composable
fun HomeScreen(
    navController: NavHostController,
    vm: HomeViewModel2,
    analytics: CompositeAnalytics,
    campaignUIRegistry: CampaignUIRegistry,
    onNavigateToLibraryScreen: (Bundle?) -> Unit,
    onNavigateToCampaignScreen: (Bundle?) -> Unit,
    onNavigationIconClicked: () -> Unit,
    onItemClicked: (CampaignDetails) -> Unit,
) {
    val isTablet = LocalScreenConfig.current.isTablet()
    // subscribeAsState starts from vm.initialState, so the first frame already has a state before
    // the stream emits, and the screen recomposes on every later emission.
    val state by vm.states.subscribeAsState(vm.initialState)
    val scrollState = rememberScrollState()
    // refreshing is fixed at false, so the indicator only follows the drag and then springs back.
    // The pull itself sends ScreenResumed to ask the view model to reload.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = false,
        onRefresh = { vm.actions.accept(HomeViewModel2.HomeAction.ScreenResumed) },
    )
    // Plain remember, not saveable, so the value is lost when the composable is recreated. It only
    // carries a campaign id from the launcher result into an EnterScreen action.
    var selectedCampaignId by remember { mutableStateOf<String?>(null) }
    // null until the onboarding overlay has been shown once
    var showHomeOverlay by rememberSaveable { mutableStateOf<Boolean?>(null) }

    // The constant key makes this run once when the screen enters composition, not on each
    // recomposition. The pending id is sent and then cleared, so the same id is not sent again.
    LaunchedEffect(true) {
        vm.actions.accept(HomeViewModel2.HomeAction.EnterScreen(selectedCampaignId))
        selectedCampaignId = null
    }

    // Only RESULT_OK is handled; a cancelled activity leaves the screen unchanged. The
    // "show_dashboard_key" extra is checked first: "Campaigns" or "Library" switches dashboards,
    // and the "campaignId" extra is read only when the key is neither. For example, a result that
    // carries "Library" and a campaign id opens the library and ignores the id.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val dashboard = result.data?.getStringExtra("show_dashboard_key")
            if (dashboard == "Campaigns") {
                onNavigateToCampaignScreen(null)
            } else if (dashboard == "Library") {
                onNavigateToLibraryScreen(null)
            } else {
                val campaignId = result.data?.getStringExtra("campaignId")
                // A result without a campaign id sends nothing to the view model.
                if (campaignId != null) {
                    // The id is kept for a later EnterScreen, and CampaignCreated tells the view
                    // model about it right away.
                    selectedCampaignId = campaignId
                    vm.actions.accept(HomeViewModel2.HomeAction.CampaignCreated(campaignId))
                }
            }
        }
    }

    val context = LocalContext.current
    // The handler below uses these resources to turn the resource id in ShowFailureMessage into
    // toast text.
    val resources = LocalResources.current

    // Subscribes to effects once for the life of the composition and disposes the subscription
    // when the screen leaves, so effects emitted after that are not handled here. The handler
    // lambda captures context, launcher and navController from the composition that created it.
    DisposableEffect(true) {
        val disposable = vm.effects.subscribe { event ->
            when (event) {
                is HomeViewModel2.HomeEffect.LaunchCreateCampaign ->
                    launcher.launch(Intent(context, CampaignSelectionActivity::class.java))
                is HomeViewModel2.HomeEffect.LaunchCreateCampaignFromStepCard -> {
                    val intent = Intent(context, CampaignSelectionActivity::class.java)
                    // This extra is the only difference from the plain LaunchCreateCampaign
                    // launch; the overlay's send-test action builds the same intent.
                    intent.putExtra("navigate_email_picker_screen", true)
                    launcher.launch(intent)
                }
                is HomeViewModel2.HomeEffect.ShowFailureMessage ->
                    Toaster.show(resources.getString(event.errorMessageId), Toaster.Type.ERROR, context)
                is HomeViewModel2.HomeEffect.LaunchOverlay ->
                    context.startActivity(InAppOverlayActivity.createIntent(context, event.route))
                is HomeViewModel2.HomeEffect.ShowHoorayFromState -> {
                    // Only the first hooray effect opens the overlay and logs the screen view.
                    // Closing the overlay sets the flag to false, not null, so later effects are
                    // ignored, and rememberSaveable keeps that value when the screen is recreated.
                    if (showHomeOverlay == null) {
                        showHomeOverlay = true
                        analytics.trackScreen("S:Home Onboarding Overlay")
                    }
                }
                is HomeViewModel2.HomeEffect.LaunchTryItOut ->
                    navController.navigate(ContentGeneratorRoute.ContentGenerator.route)
                is HomeViewModel2.HomeEffect.ShowCampaignPreview ->
                    navController.navigate(Route2.Preview.createRoute(event.primaryActivityId))
                else -> Unit
            }
        }
        onDispose { disposable.dispose() }
    }

    // Set to three because exactly three StepCards are drawn below. The progress label and the
    // progress bar both use it, so adding or removing a card means changing this value too.
    val totalSteps = 3

    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onNavigationIconClicked) {
                        Icon(Icons.Default.Menu, contentDescription = null)
                    }
                },
                actions = {
                    CompositionLocalProvider {
                        IconButton(onClick = {
                            vm.actions.accept(HomeViewModel2.HomeAction.CreateCampaignTapped(CampaignEntryPoint.Home))
                        }) {
                            Icon(Icons.Default.Add, contentDescription = null)
                        }
                    }
                },
            )
        },
    ) { padding ->
        Box(
            modifier = Modifier
                .padding(padding)
                .pullRefresh(pullRefreshState, enabled = !state.isBusy),
        ) {
            // Loading falls into the else branch, so the full layout is drawn under placeholders
            // instead of a separate loading view.
            when (state.loadState) {
                LoadState2.NetworkError -> {
                    ErrorState(
                        stringResource(R.string.retry_message),
                        { vm.actions.accept(HomeViewModel2.HomeAction.ScreenResumed) },
                    )
                }
                LoadState2.Error -> {
                    // This error view takes no retry callback, unlike the network-error branch
                    // above.
                    showErrorState(R.drawable.alert_circle, R.string.enabled_fetch_home_data)
                }
                else -> {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(scrollState)
                            .padding(bottom = 16.dp),
                    ) {
                        // The banner's link opens through the in-app browser route, not an
                        // external app.
                        if (vm.shouldShowCampaignPrompt()) {
                            EmailAuthWarningBanner(
                                vm.isEmailAuthRequired(),
                                stringResource(vm.getTagResId()),
                                vm.emailAuthBannerUrl,
                                { url -> navController.navigate(Route2.Browser.createRoute(url)) },
                            )
                        }
                        Column(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .padding(top = 16.dp),
                        ) {
                            // The returning-user flag is read from the view model, not from state.
                            // Both strings take state.name as their format argument.
                            val welcomeText = if (vm.isReturningUser) {
                                stringResource(R.string.user_welcome_back_message, state.name)
                            } else {
                                stringResource(R.string.user_welcome_message, state.name)
                            }
                            Text(
                                text = welcomeText,
                                modifier = Modifier
                                    .padding(top = 8.dp, bottom = 8.dp)
                                    .placeholder(
                                        visible = state.loadState == LoadState2.Loading,
                                        color = ColorTheme.placeholder,
                                        shape = MaterialTheme.shapes.small,
                                        highlight = PlaceholderHighlight.fade(ColorTheme.highlight),
                                    ),
                                color = ColorTheme.textPrimary,
                                fontSize = 22.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = AppFonts.primary,
                            )
                            // The setup section is hidden for campaign-creator users. For everyone
                            // else it shows while any step is open or while showHooray is set. For
                            // example, with all three steps done and showHooray true, only the
                            // celebration is drawn; with showHooray false, the whole section
                            // disappears.
                            if (!state.isCampaignCreatorUser && (!state.allStepCardsCompleted || state.showHooray)) {
                                if (state.showHooray) {
                                    Column(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalAlignment = Alignment.CenterHorizontally,
                                    ) {
                                        HoorayAnimation(
                                            Modifier
                                                .padding(4.dp)
                                                .size(80.dp),
                                        )
                                        Text(
                                            text = stringResource(R.string.hooray_header),
                                            modifier = Modifier.padding(4.dp),
                                            color = ColorTheme.textPrimary,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.Center,
                                        )
                                        Text(
                                            text = stringResource(R.string.hooray_text),
                                            modifier = Modifier.padding(4.dp),
                                            color = ColorTheme.textSecondary,
                                            fontSize = 14.sp,
                                            textAlign = TextAlign.Center,
                                        )
                                    }
                                }
                                // The header, progress bar and cards go away once every step is
                                // done, even if the hooray block above is still showing.
                                if (!state.allStepCardsCompleted) {
                                    Row(modifier = Modifier.fillMaxWidth()) {
                                        Text(
                                            text = stringResource(R.string.home_progress_title),
                                            modifier = Modifier
                                                .weight(1f)
                                                .placeholder(
                                                    visible = state.loadState == LoadState2.Loading,
                                                    color = ColorTheme.placeholder,
                                                    shape = MaterialTheme.shapes.small,
                                                    highlight = PlaceholderHighlight.fade(ColorTheme.highlight),
                                                ),
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Medium,
                                        )
                                        // Formats the completed count against the total. For
                                        // example, a verified email and nothing else gives the
                                        // values 1 and 3.
                                        Text(
                                            text = stringResource(
                                                R.string.home_progress_value,
                                                state.countCompletedSteps(),
                                                totalSteps,
                                            ),
                                            modifier = Modifier.placeholder(
                                                visible = state.loadState == LoadState2.Loading,
                                                color = ColorTheme.placeholder,
                                                shape = MaterialTheme.shapes.small,
                                                highlight = PlaceholderHighlight.fade(ColorTheme.highlight),
                                            ),
                                            fontSize = 16.sp,
                                        )
                                    }
                                    // Takes the total first and then the completed count, the same
                                    // numbers as the label above.
                                    LinearProgressIndicator(totalSteps, state.countCompletedSteps())

                                    // Bold the e-mail address together with the characters around it
                                    val emailSubtitle = buildAnnotatedString {
                                        val email = state.contactEmail
                                        // With a blank email nothing is appended, so the subtitle
                                        // is an empty annotated string.
                                        if (!email.isBlank()) {
                                            val text = stringResource(R.string.check_your_inbox, email)
                                            append(text)
                                            // Worked example: if the email sits at index 10 with
                                            // length 5, the style range is 9 to 16 with an
                                            // exclusive end. That covers indices 9 through 15, one
                                            // character on each side of the address.
                                            val start = text.indexOf(email)
                                            addStyle(
                                                SpanStyle(fontWeight = FontWeight.Bold),
                                                start - 1,
                                                start + email.length + 1,
                                            )
                                        }
                                    }
                                    // Comparing with true means a null result counts as not done,
                                    // the same as false.
                                    StepCard(
                                        Modifier,
                                        state.hasVerifiedAccountEmail() == true,
                                        stringResource(R.string.step_1_verify_email),
                                        emailSubtitle,
                                        state.loadState == LoadState2.Loading,
                                    ) {
                                        // Unlike the other two cards, the button's style comes
                                        // from state.getBadgeStyle() instead of the fixed
                                        // Secondary role. It is also given the negation of
                                        // isVerificationBusy, so it follows any verification
                                        // request in progress.
                                        PillButton(
                                            state.getBadgeStyle(),
                                            ComponentSize.Regular,
                                            { vm.actions.accept(HomeViewModel2.HomeAction.VerifyEmailTapped) },
                                            Modifier.placeholder(
                                                visible = state.loadState == LoadState2.Loading,
                                                color = ColorTheme.placeholder,
                                                shape = MaterialTheme.shapes.small,
                                                highlight = PlaceholderHighlight.fade(ColorTheme.highlight),
                                            ),
                                            !state.isVerificationBusy,
                                        ) {
                                            // The label shows the result of the last resend.
                                            // ShowSent and ShowError each draw an icon and a
                                            // message. Any other value shows the resend label with
                                            // a small spinner that fades and expands in while
                                            // isVerificationBusy is true, and shrinks out when it
                                            // turns false.
                                            when (state.emailSentState) {
                                                ResendStatus.ShowSent -> {
                                                    Icon(
                                                        Icons.Default.CheckCircle,
                                                        contentDescription = null,
                                                        modifier = Modifier.padding(end = 8.dp),
                                                    )
                                                    Text(text = stringResource(R.string.resend_email_success))
                                                }
                                                ResendStatus.ShowError -> {
                                                    Icon(
                                                        Icons.Default.Warning,
                                                        contentDescription = null,
                                                        modifier = Modifier.padding(end = 8.dp),
                                                    )
                                                    Text(text = stringResource(R.string.resend_email_error))
                                                }
                                                else -> {
                                                    AnimatedVisibility(
                                                        visible = state.isVerificationBusy,
                                                        enter = fadeIn() + expandHorizontally(),
                                                        exit = fadeOut() + shrinkHorizontally(),
                                                    ) {
                                                        CircularProgressIndicator(
                                                            modifier = Modifier
                                                                .padding(end = 8.dp)
                                                                .size(16.dp),
                                                            strokeWidth = 2.dp,
                                                        )
                                                    }
                                                    Text(text = stringResource(R.string.resend_email))
                                                }
                                            }
                                        }
                                    }
                                    Spacer(modifier = Modifier.height(8.dp))
                                    // hasContacts is compared with true, so null shows the step as
                                    // not done.
                                    StepCard(
                                        Modifier,
                                        state.hasContacts == true,
                                        stringResource(R.string.step_2_add_contacts),
                                        stringResource(R.string.add_contacts_message),
                                        state.loadState == LoadState2.Loading,
                                    ) {
                                        PillButton(
                                            ColorRole.Secondary,
                                            ComponentSize.Regular,
                                            { vm.actions.accept(HomeViewModel2.HomeAction.AddContactsTapped) },
                                            Modifier.placeholder(
                                                visible = state.loadState == LoadState2.Loading,
                                                color = ColorTheme.placeholder,
                                                shape = MaterialTheme.shapes.small,
                                                highlight = PlaceholderHighlight.fade(ColorTheme.highlight),
                                            ),
                                        ) {
                                            Text(text = stringResource(R.string.add_contacts))
                                        }
                                    }
                                    Spacer(modifier = Modifier.height(8.dp))
                                    // hasCreatedCampaign is compared with true, so null shows the
                                    // step as not done.
                                    StepCard(
                                        Modifier,
                                        state.hasCreatedCampaign == true,
                                        stringResource(R.string.step_3_create_email),
                                        stringResource(R.string.create_campaign_message),
                                        state.loadState == LoadState2.Loading,
                                    ) {
                                        PillButton(
                                            ColorRole.Secondary,
                                            ComponentSize.Regular,
                                            {
                                                // Differs from the top-bar and empty-state taps only
                                                // in its StepCard entry point.
                                                vm.actions.accept(
                                                    HomeViewModel2.HomeAction.CreateCampaignTapped(CampaignEntryPoint.StepCard),
                                                )
                                            },
                                            Modifier.placeholder(
                                                visible = state.loadState == LoadState2.Loading,
                                                color = ColorTheme.placeholder,
                                                shape = MaterialTheme.shapes.small,
                                                highlight = PlaceholderHighlight.fade(ColorTheme.highlight),
                                            ),
                                        ) {
                                            Text(text = stringResource(R.string.create_an_email))
                                        }
                                    }
                                }
                            }
                        }
                        // Modifier order matters here. The outer vertical padding leaves 16dp
                        // above and below, the background then fills a full-width band, and the
                        // inner horizontal padding insets the card's content by 16dp within that
                        // band. When the card is not shown, a 24dp spacer keeps the campaigns
                        // header away from the section above.
                        if (vm.isContentGeneratorAvailable()) {
                            ContentGeneratorTryOutCard(
                                !state.isContentAllowanceExhausted(),
                                state.isAccountStatusFlagged(),
                                { vm.actions.accept(HomeViewModel2.HomeAction.TryItOutTapped) },
                                Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 16.dp)
                                    .background(ColorTheme.highlight)
                                    .padding(horizontal = 16.dp),
                            )
                        } else {
                            Spacer(modifier = Modifier.height(24.dp))
                        }
                        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                            Row(modifier = Modifier.fillMaxWidth()) {
                                Text(
                                    text = stringResource(R.string.recent_campaigns),
                                    modifier = Modifier
                                        .weight(1f)
                                        .placeholder(
                                            visible = state.loadState == LoadState2.Loading,
                                            color = ColorTheme.placeholder,
                                            shape = MaterialTheme.shapes.small,
                                            highlight = PlaceholderHighlight.fade(ColorTheme.highlight),
                                        ),
                                    color = ColorTheme.textPrimary,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = AppFonts.primary,
                                )
                                // The "view all" link appears only when there is at least one
                                // campaign.
                                if (!state.campaignItems.isEmpty()) {
                                    ClickableText(
                                        text = AnnotatedString(stringResource(R.string.view_all_campaigns)),
                                        modifier = Modifier.placeholder(
                                            visible = state.loadState == LoadState2.Loading,
                                            color = ColorTheme.placeholder,
                                            shape = MaterialTheme.shapes.small,
                                            highlight = PlaceholderHighlight.fade(ColorTheme.highlight),
                                        ),
                                        style = TextStyle(
                                            color = ColorTheme.link,
                                            fontSize = 14.sp,
                                            fontWeight = FontWeight.Medium,
                                            fontFamily = AppFonts.primary,
                                        ),
                                        onClick = {
                                            vm.actions.accept(HomeViewModel2.HomeAction.ViewAllTapped)
                                        },
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.height(16.dp))
                            // Loading is checked before emptiness, so an empty list during loading
                            // shows two placeholder rows and not the empty state.
                            if (state.loadState == LoadState2.Loading) {
                                // Always two placeholder rows, however many campaigns there were
                                // before.
                                HomeScreenCampaignPlaceholder()
                                HomeScreenCampaignPlaceholder()
                            } else if (state.campaignItems.isEmpty()) {
                                showEmptyStateWithCreateButton(
                                    stringResource(R.string.campaign_empty_state_title),
                                    stringResource(R.string.campaign_empty_state_message),
                                    stringResource(R.string.campaign_empty_state_button),
                                    {
                                        vm.actions.accept(
                                            HomeViewModel2.HomeAction.CreateCampaignTapped(CampaignEntryPoint.EmptyState),
                                        )
                                    },
                                )
                            } else {
                                // A divider is drawn between each pair of campaigns, so there is
                                // none after the last. For example, three campaigns give a divider
                                // after the first and the second and none after the third.
                                var showDivider = state.campaignItems.size > 1
                                // With two campaigns the flag starts true, the first item draws a
                                // divider and sets the flag to 0 + 2 < 2, which is false, so the
                                // second item draws none. A single campaign starts with false and
                                // never draws a divider.
                                for ((index, item) in state.campaignItems.withIndex()) {
                                    // singleClickable comes before fillMaxWidth and padding, so
                                    // the click area covers the whole row including its 16dp
                                    // padding. The third argument sends a preview request for the
                                    // item; the fourth is an empty handler.
                                    campaignUIRegistry.DashboardItem(
                                        item,
                                        Modifier
                                            .singleClickable { onItemClicked(item.campaignDetails) }
                                            .fillMaxWidth()
                                            .padding(16.dp),
                                        {
                                            vm.actions.accept(
                                                HomeViewModel2.HomeAction.PreviewCampaign(item.campaignDetails),
                                            )
                                        },
                                        { },
                                    )
                                    if (showDivider) {
                                        HorizontalDivider()
                                        // The next item gets a divider only if it is not the last.
                                        showDivider = index + 2 < state.campaignItems.size
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Declared last in the Box, so it draws above the content at the top centre. Because
            // refreshing is false, it shows only while a pull is under way.
            PullRefreshIndicator(
                refreshing = false,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
            )
        }
        // The dialog stays composed only while the flag is true, and onClose setting it false
        // removes it. onSendTest builds the same email-picker intent as the step-card effect, and
        // its result goes through the shared launcher callback above.
        if (showHomeOverlay == true) {
            HomepageOverlay(
                isTablet = isTablet,
                name = state.name,
                onClose = { showHomeOverlay = false },
                onSendTest = {
                    analytics.trackEvent("U:Send A Test Email Tapped")
                    val intent = Intent(context, CampaignSelectionActivity::class.java)
                    intent.putExtra("navigate_email_picker_screen", true)
                    launcher.launch(intent)
                },
                onAddContacts = {
                    analytics.trackEvent("U:Add My Contacts Tapped")
                    vm.actions.accept(HomeViewModel2.HomeAction.AddContactsTapped)
                },
            )
        }
    }
    // Drawn after the Scaffold, so the progress bar sits on top of the whole screen, including the
    // top bar.
    if (state.isBusy) {
        CircularProgressBar()
    }
}

/**
 * Shows the onboarding overlay as a full-screen white dialog. It holds a greeting with the user's
 * name, a description, and two illustrated cards that forward to onSendTest and onAddContacts,
 * with a close button in the top-right corner. The content is at most 540dp wide and centred;
 * tablets get larger padding, text and close icon.
 */
@Composable
private fun HomepageOverlay(
    isTablet: Boolean,
    name: String,
    onClose: () -> Unit,
    onSendTest: () -> Unit,
    onAddContacts: () -> Unit,
) {
    val scrollState = rememberScrollState()
    // usePlatformDefaultWidth = false lets the Box fill the whole window instead of the platform's
    // dialog width. Dismiss requests such as the back button call onClose, the same as the close
    // button.
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            contentAlignment = Alignment.TopCenter,
        ) {
            // widthIn comes before fillMaxWidth, so the column fills the width up to 540dp, and on
            // wider screens it stays at 540dp, centred by the Box's TopCenter alignment. The
            // padding is outside the scroll container, so it stays as a fixed margin while the
            // content scrolls.
            Column(
                modifier = Modifier
                    .widthIn(max = 540.dp)
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .then(if (isTablet) Modifier.padding(20.dp) else Modifier.padding(16.dp))
                    .verticalScroll(scrollState),
            ) {
                Text(
                    text = stringResource(R.string.hi, name),
                    modifier = Modifier.padding(top = 20.dp, bottom = 16.dp),
                    color = Color.Black,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFonts.primary,
                    lineHeight = 34.sp,
                )
                // Tablets use 20sp text on a 25sp line; phones use 17sp on a 22sp line.
                Text(
                    text = stringResource(R.string.homepage_overlay_description),
                    modifier = Modifier.padding(bottom = 16.dp),
                    color = Color.Black,
                    fontSize = if (isTablet) 20.sp else 17.sp,
                    fontFamily = AppFonts.primary,
                    lineHeight = (if (isTablet) 25 else 22).sp,
                )
                HomepageOverlayItem(
                    isTablet = isTablet,
                    title = stringResource(R.string.create_an_email),
                    description = stringResource(R.string.create_an_email_description),
                    buttonText = stringResource(R.string.send_test_email),
                    backgroundColor = Color(0xFFE1F6FF),
                    image = painterResource(R.drawable.image_for_mobile_email),
                    onClick = onSendTest,
                )
                Spacer(modifier = Modifier.height(20.dp))
                HomepageOverlayItem(
                    isTablet = isTablet,
                    title = stringResource(R.string.add_contacts),
                    description = stringResource(R.string.add_contacts_description),
                    buttonText = stringResource(R.string.add_my_contacts),
                    backgroundColor = Color(0xFFFFF0F6),
                    image = painterResource(R.drawable.image_for_mobile_contacts),
                    onClick = onAddContacts,
                )
            }
            // Declared after the Column, so it draws over the column at the top-right corner.
            // Phones get no extra padding and a 16dp icon; tablets get 20dp padding and a 32dp
            // icon.
            IconButton(
                onClick = onClose,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .then(if (isTablet) Modifier.padding(20.dp) else Modifier),
            ) {
                Icon(
                    painter = painterResource(R.drawable.x_close),
                    contentDescription = stringResource(R.string.close),
                    modifier = Modifier.then(if (isTablet) Modifier.size(32.dp) else Modifier.size(16.dp)),
                    tint = ColorTheme.textPrimary,
                )
            }
        }
    }
}

/**
 * Draws one onboarding action card with an illustration overlapping its top-right corner. The
 * outer Box stacks two children: a rounded, coloured, clickable card pushed down by top padding,
 * and an image aligned to the Box's top end. The whole card acts as a single button that calls
 * onClick, and the image's description reuses buttonText.
 */
@Composable
private fun HomepageOverlayItem(
    isTablet: Boolean,
    title: String,
    description: String,
    buttonText: String,
    backgroundColor: Color,
    image: Painter,
    onClick: () -> Unit,
) {
    Box {
        Box(
            modifier = Modifier
                .then(if (isTablet) Modifier.padding(top = 88.dp) else Modifier.padding(top = 60.dp))
                .fillMaxWidth()
                .background(backgroundColor, RoundedCornerShape(16.dp))
                .clickable(role = Role.Button, onClick = onClick),
        ) {
            Column(
                modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 150.dp, bottom = 20.dp),
            ) {
                Text(
                    text = title,
                    modifier = Modifier,
                    color = Color.Black,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppFonts.primary,
                )
                Text(
                    text = description,
                    modifier = Modifier.padding(top = 8.dp, bottom = 20.dp),
                    color = ColorTheme.textPrimary,
                    fontSize = if (isTablet) 15.sp else 13.sp,
                    fontFamily = AppFonts.primary,
                    lineHeight = if (isTablet) 20.sp else 18.sp,
                )
                // RoundedCornerShape(50) means 50 percent corners, which gives fully rounded pill
                // ends. widthIn comes after the padding, so the 140dp minimum applies to the text
                // area, and the pill is at least 172dp wide once the 16dp on each side is added.
                Text(
                    text = buttonText,
                    modifier = Modifier
                        .background(ColorTheme.link, RoundedCornerShape(50))
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                        .widthIn(min = 140.dp),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
            }
        }
        // Declared after the card, so it draws on top. It is aligned to the outer Box's top end,
        // not to the card, which is what lets it rise above the card's top edge.
        Image(
            painter = image,
            contentDescription = buttonText,
            modifier = Modifier
                .then(if (isTablet) Modifier.size(225.dp, 200.dp) else Modifier.size(180.dp, 160.dp))
                .align(Alignment.TopEnd),
        )
    }
}
