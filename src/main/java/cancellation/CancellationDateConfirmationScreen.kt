/*
 * Renders the cancellation step where the user reviews the date their subscription ends and ticks
 * a consent box before continuing, backed by CancelSubscriptionViewModel. On first composition it
 * starts the consent flow, then reads vm.state to draw the step indicator, description, buttons
 * and spinner. A second collector turns one-off vm.effects into navigation, an error dialog, an
 * error message, URL opening or a dial intent. Every user action (back, close, continue, never
 * mind, consent row, phone link, pull to refresh) is forwarded to a vm method, and this screen
 * reacts to the outcome only through state and effects. The one piece of local state is the
 * saveable alert dialog state, which ShowErrorAlert sets and either dialog callback resets to
 * Idle.
 */
package cancellation

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import app.compose.StateConfirmAlertDialog
import app.compose.UiState
import app.compose.stateSaver
import app.design.BadgeColor
import app.design.BadgeVariant
import app.design.TextRiseButton
import app.design.applyScreenPadding
import app.design.isTablet
import app.auth.binding.showErrorMessage
import app.util2.AppLog
import cancellation.CancelSubscriptionViewModel.CancelEffect
import com.melvevex.toolkit.R
import ui.theme.RiseTheme

/**
 * Hosts the confirm-date step: navHostController is used to push the Reasons screen or pop back,
 * onDismiss runs when the vm asks to exit the whole flow, and onOpenUrl receives any URL the vm
 * emits. The opt-ins are needed for the Material 3 TopAppBar and the Material pull-refresh APIs.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterialApi::class)
@Composable
fun CancellationDateConfirmationScreen(
    navHostController: NavHostController,
    vm: CancelSubscriptionViewModel,
    onDismiss: () -> Unit,
    onOpenUrl: (String) -> Unit
) {

    val context = LocalContext.current
    // Resources are captured here because the effect collector runs outside composition, where
    // stringResource cannot be called, so resource ids from effects are resolved with this object
    // instead.
    val resources = LocalResources.current
    val configuration = LocalConfiguration.current
    val dimens = RiseTheme.spacing
    // The same medium spacing pads both the bottom buttons and the content column horizontally, so
    // their edges line up.
    val toolbarSize = dimens.medium

    // Saved with stateSaver so an error dialog that is showing survives configuration changes;
    // Idle is the value both dialog callbacks reset it to.
    val showAlertDialog = rememberSaveable(stateSaver = stateSaver) {
        mutableStateOf<UiState>(UiState.Idle)
    }

    // Tablets centre the content column at the top, phones keep it at the top start; keyed on
    // configuration so it is recomputed after a rotation or resize.
    val alignment = remember(configuration) {
        if (configuration.isTablet()) Alignment.TopCenter else Alignment.TopStart
    }

    // Collection follows the lifecycle, so state updates are only gathered while the screen is at
    // least started.
    val state by vm.state.collectAsStateWithLifecycle()

    // refreshing is always false, so the pull indicator springs back as soon as the gesture ends
    // and never shows ongoing work. Loading is shown by the centred spinner driven by
    // state.isBusy instead.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = false,
        onRefresh = { vm.startConsentFlow(true) }
    )

    // Clears the dialog before asking the vm to go back, so the alert is gone by the time a
    // NavigateBack effect pops this screen.
    fun onSheetDismissed() {
        showAlertDialog.value = UiState.Idle
        vm.navigateBack()
    }

    // Does the same as dismissing: acknowledging an error alert also leaves this step rather than
    // staying on it.
    fun onSheetConfirmed() {
        showAlertDialog.value = UiState.Idle
        vm.navigateBack()
    }

    // Keyed on Unit, so it runs once each time the screen enters composition; it uses the default
    // argument, while pull to refresh passes true.
    LaunchedEffect(Unit) {
        vm.startConsentFlow()
    }


    // Runs in its own effect so the collection lasts for as long as the screen stays composed and
    // is cancelled when it leaves.
    LaunchedEffect(Unit) {
        vm.effects.collect { effect ->
            when (effect) {
                is CancelEffect.ExitCancellationFlow -> onDismiss()
                is CancelEffect.NavigateToNextStep -> navHostController.navigate(CancellationScreen.Reasons)
                is CancelEffect.NavigateBack -> {
                    // Returns to the previous destination in this nav graph; the Boolean result is
                    // not used.
                    navHostController.popBackStack()
                }


                is CancelEffect.ShowErrorAlert -> {
                    // The effect carries resource ids rather than text, so all three strings are
                    // looked up here at the moment the effect arrives.
                    val title = resources.getString(effect.titleId)
                    val message = resources.getString(effect.messageResId)
                    val acknowledge = resources.getString(effect.buttonLabel)
                    // Setting Active is what makes StateConfirmAlertDialog show; only a positive
                    // label is supplied, with title and message from the effect.
                    showAlertDialog.value = UiState.Active(
                        title = title,
                        description = message,
                        positiveActionLabel = acknowledge
                    )

                }

                is CancelEffect.ShowError -> {
                    val message = resources.getString(effect.messageResId)
                    // Unlike ShowErrorAlert this path leaves the dialog state untouched and just
                    // hands the resolved message to the context.
                    context.showErrorMessage(message)
                }

                is CancelEffect.OpenUrl -> {
                    // Opening the URL is left to the caller, so this screen chooses no browser or
                    // in-app viewer.
                    onOpenUrl(effect.url)
                }

                is CancelEffect.DialPhoneNumber -> {
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call; if no app can handle it, startActivity throws, and the catch logs the
                    // failure so the screen keeps running.
                    try {
                        val intent = Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:${effect.number}")
                        )
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        AppLog.logErrorWithException(e, "Failed to dial support phone number")
                    }
                }
            }
        }
    }

    // Placed outside the Scaffold and driven only by showAlertDialog; both callbacks reset it to
    // Idle and then navigate back.
    StateConfirmAlertDialog(
        state = showAlertDialog.value,
        onPositiveAction = { onSheetConfirmed() },
        onDismiss = { onSheetDismissed() }
    )

    // The Scaffold puts the two action buttons in its bottom bar, so they stay fixed while the
    // content above scrolls, and paddingValues keeps that content clear of both bars.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.cancel_confirm_date_title)) },
                navigationIcon = {
                    IconButton(onClick = { vm.navigateBack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    IconButton(onClick = { vm.onClose() }) {
                        Icon(Icons.Filled.Close, contentDescription = null)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.LightGray)
            )
        },
        bottomBar = {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = alignment
            ) {
                // navigationBarsPadding lifts the buttons above the system navigation bar, and
                // spacedBy puts small spacing between them.
                Column(
                    modifier = Modifier
                        .applyScreenPadding(configuration)
                        .navigationBarsPadding()
                        .padding(horizontal = toolbarSize),
                    verticalArrangement = Arrangement.spacedBy(RiseTheme.spacing.small)
                ) {
                    // Continue stays disabled until consent is checked, and through this screen
                    // consent can only be toggled once a confirmation end date exists.
                    TextRiseButton(
                        text = stringResource(R.string.cancel_instructions_continue),
                        onClick = { vm.continueFlow() },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = state.isConsentChecked
                    )
                    // Never mind calls exitFlow, a different vm entry point from the close icon,
                    // which calls onClose.
                    TextRiseButton(
                        text = stringResource(R.string.cancel_confirm_date_never_mind),
                        onClick = { vm.exitFlow() },
                        modifier = Modifier.fillMaxWidth(),
                        color = BadgeColor.Neutral,
                        variant = BadgeVariant.Outline
                    )
                }
            }
        },
        containerColor = RiseTheme.colors.bg.white,
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(top = RiseTheme.spacing.large)
                .pullRefresh(pullRefreshState),
            contentAlignment = alignment
        ) {
            // The outer column splits its height between the scrolling text block and the consent
            // row pinned beneath it.
            Column(
                modifier = Modifier
                    .applyScreenPadding(configuration)
                    .padding(horizontal = toolbarSize),
            ) {
                // weight(1f) gives the text block all height left after the consent row, so only
                // the text scrolls and the checkbox stays in view.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState()),
                ) {
                    // Step position and total both come from vm state, so this screen does not
                    // hard-code where it sits in the flow.
                    CancellationStepIndicator(selectedIndex = state.currentStep, count = state.totalSteps)

                    Spacer(modifier = Modifier.height(RiseTheme.spacing.small))

                    Text(
                        text = stringResource(R.string.cancel_confirm_date_title),
                        color = RiseTheme.colors.text.primary,
                        fontWeight = FontWeight.Medium,
                        style = RiseTheme.typography.title,
                    )

                    Spacer(modifier = Modifier.height(RiseTheme.spacing.small))

                    // The specialist string is used twice: inserted into the phone sentence, then
                    // searched for in it to place the link.
                    val specialist = stringResource(R.string.cancel_confirm_date_specialist)
                    // Recomputed only when confirmationEndDate changes. formattedConfirmationDate is
                    // read at that moment, and a null value becomes an empty string.
                    val formattedDate = remember(state.confirmationEndDate) {
                        state.formattedConfirmationDate ?: ""
                    }
                    // The formatted date is substituted into the description, then located again
                    // below so it can be styled.
                    val description = stringResource(R.string.cancel_confirm_date_description, formattedDate)
                    val descriptionColor = RiseTheme.colors.text.primary
                    // Shows the cancellation date in bold inside the description
                    val descriptionText = remember(description, formattedDate) {
                        buildAnnotatedString {
                            // indexOf finds the first match: for a description "Ends on X." and
                            // date "X", start is 8 and the bold span covers 8 to 9; an empty date
                            // gives start 0 and a zero-length span that styles nothing.
                            val start = description.indexOf(formattedDate)
                            append(description)
                            if (start != -1) {
                                addStyle(
                                    SpanStyle(color = descriptionColor, fontWeight = FontWeight.Bold),
                                    start,
                                    formattedDate.length + start
                                )
                            }
                        }
                    }
                    Text(
                        text = descriptionText,
                        color = RiseTheme.colors.text.secondary,
                        style = RiseTheme.typography.body
                    )

                    Spacer(modifier = Modifier.height(RiseTheme.spacing.small))

                    val phoneText = stringResource(R.string.cancel_confirm_date_support_phone_text, specialist)
                    val linkColor = RiseTheme.colors.text.link
                    // Makes the support phone number a tappable link
                    val phoneAnnotatedText = remember(phoneText) {
                        buildAnnotatedString {
                            // end is worked out before start is checked; when the specialist text
                            // is missing, start is -1 and end is never used because the link is
                            // skipped.
                            val start = phoneText.indexOf(specialist)
                            val end = specialist.length + start
                            append(phoneText)
                            if (start != -1) {
                                val linkStyle = SpanStyle(
                                    color = linkColor,
                                    fontWeight = FontWeight.Bold,
                                    textDecoration = TextDecoration.Underline
                                )
                                // The tag "phone" only identifies the annotation. Tapping it calls
                                // vm.openDialPhone; nothing is dialed from here directly.
                                addLink(
                                    LinkAnnotation.Clickable(
                                        "phone",
                                        TextLinkStyles(style = linkStyle),
                                        { vm.openDialPhone() }
                                    ),
                                    start,
                                    end
                                )
                            }
                        }
                    }
                    // The Text renders the link annotation and handles taps on it, so no extra
                    // click modifier is needed.
                    Text(
                        text = phoneAnnotatedText,
                        style = RiseTheme.typography.body.copy(color = RiseTheme.colors.text.secondary)
                    )
                }

                // Consent checkbox
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            enabled = state.confirmationEndDate != null,
                            role = Role.Checkbox,
                            onClick = { vm.consentChangeHandler(!state.isConsentChecked) }
                        )
                        .padding(top = RiseTheme.spacing.medium, bottom = RiseTheme.spacing.large),
                    verticalAlignment = Alignment.Top
                ) {
                    // onCheckedChange is null so the checkbox itself is not separately clickable.
                    // The whole row toggles it, and only while confirmationEndDate is non-null.
                    Checkbox(
                        checked = state.isConsentChecked,
                        onCheckedChange = null,
                        colors = CheckboxDefaults.colors(
                            checkedColor = RiseTheme.colors.btn.main,
                            uncheckedColor = RiseTheme.colors.text.secondary,
                            checkmarkColor = RiseTheme.colors.bg.white
                        )
                    )
                    // The label sits inside the clickable row, so tapping the text toggles consent
                    // just like tapping the box.
                    Text(
                        text = stringResource(R.string.cancel_confirm_date_checkbox),
                        modifier = Modifier.padding(start = RiseTheme.spacing.small),
                        color = RiseTheme.colors.text.secondary,
                        style = RiseTheme.typography.body,
                    )
                }
            }
            // Drawn after the content and aligned top centre, so the pull indicator appears over
            // the top of the list while the user drags.
            PullRefreshIndicator(
                refreshing = false,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
            // The spinner is the last child of the Box, so it is drawn centred over the content
            // while state.isBusy is true.
            if (state.isBusy) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(48.dp)
                        .align(Alignment.Center),
                    color = RiseTheme.colors.text.secondary
                )
            }
        }
    }
}
