/*
 * Shows the instructions step of the subscription cancellation flow, with a close button, a step
 * indicator, explanatory text containing an inline help link, and a pinned continue button. On
 * entry it tells the view model the instructions are showing. It then listens to the view model's
 * one-shot effects and turns them into URL opening, dismissal, back navigation or navigation to
 * the plan-date screen. User actions never navigate directly; they call view-model methods, and
 * the resulting effects drive navigation.
 */
package cancellation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import cancellation.CancelSubscriptionViewModel.CancelEffect
import com.melvevex.toolkit.R
import app.design.TextRiseButton
import app.design.applyScreenPadding
import app.design.isTablet
import kotlinx.coroutines.launch
import ui.theme.RiseTheme

/**
 * onDismiss is reached two ways: directly from the close icon, and indirectly when the view model
 * emits ExitCancellationFlow.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CancellationInstructionsScreen(
    navHostController: NavHostController,
    viewModel: CancelSubscriptionViewModel,
    onDismiss: () -> Unit,
    onOpenUrl: (String) -> Unit,
) {
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    val configuration = LocalConfiguration.current
    // Lifecycle-aware collection stops while the screen is below STARTED, and the latest state
    // drives the step indicator below.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    val horizontalPadding = RiseTheme.spacing.medium

    // Keyed on Unit, so showInstructions runs once per entry into composition, not on every
    // recomposition; leaving and re-entering the screen calls it again.
    LaunchedEffect(Unit) {
        viewModel.showInstructions()
    }

    LaunchedEffect(Unit) {
        // Effects are handled only while this composable is in composition, since the collector is
        // cancelled with the effect. Effect types not listed fall into the else branch and are
        // ignored on this screen.
        viewModel.effects.collect { event ->
            when (event) {
                is CancelEffect.OpenUrl -> onOpenUrl(event.url)
                is CancelEffect.ExitCancellationFlow -> onDismiss()
                is CancelEffect.NavigateBack -> navHostController.popBackStack()
                is CancelEffect.NavigateToNextStep -> {
                    // The navigate call is dispatched as a new coroutine on the remembered
                    // composition scope rather than run inline in the collector.
                    scope.launch {
                        navHostController.navigate(CancellationScreen.PlanDate)
                    }
                }
                else -> Unit
            }
        }
    }

    // Tablets center the content, phones pin it to the bottom
    val containerAlignment = remember(configuration) {
        // Because the remember is keyed on configuration, a rotation or window resize recomputes
        // the alignment for both the button area and the scrolling content.
        if (configuration.isTablet()) Alignment.Center else Alignment.BottomCenter
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(
                        onClick = onDismiss,
                    ) { Icon(imageVector = Icons.Default.Close, contentDescription = null) }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
            )
        },
        bottomBar = {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = containerAlignment
            ) {
                // Placing the button in the Scaffold's bottomBar keeps it outside the scrollable
                // area, so it stays visible however long the text is; navigationBarsPadding lifts
                // it above the system navigation bar.
                Column(
                    modifier = Modifier.applyScreenPadding(configuration)
                        .navigationBarsPadding()
                        .padding(horizontal = horizontalPadding),
                    verticalArrangement = Arrangement.spacedBy(RiseTheme.spacing.small)
                ) {
                    // Clicking only calls the view model; the move to PlanDate happens only when a
                    // NavigateToNextStep effect reaches the collector above.
                    TextRiseButton(
                        text = stringResource(R.string.cancel_instructions_continue),
                        onClick = { viewModel.navigateToNextStep() },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        },
        containerColor = RiseTheme.colors.bg.white
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState()),
            contentAlignment = containerAlignment
        ) {
            Column(
                modifier = Modifier.applyScreenPadding(configuration)
                    .padding(horizontal = horizontalPadding)
                    .padding(top = RiseTheme.spacing.large)
            ) {
                // Both values come from view-model state, so the indicator updates whenever the
                // step counts change.
                CancellationStepIndicator(
                    count = uiState.totalSteps,
                    selectedIndex = uiState.currentStep
                )
                Spacer(Modifier.height(RiseTheme.spacing.medium))
                Text(
                    text = stringResource(R.string.cancel_instructions_title),
                    color = RiseTheme.colors.text.primary,
                    fontWeight = FontWeight.Bold,
                    style = RiseTheme.typography.title
                )
                Spacer(Modifier.height(RiseTheme.spacing.medium))
                Text(
                    text = stringResource(R.string.cancel_instructions_body_paragraph1),
                    color = RiseTheme.colors.text.secondary,
                    style = RiseTheme.typography.body
                )
                Spacer(Modifier.height(RiseTheme.spacing.medium))

                // Both strings and the colour are read outside remember because stringResource and
                // theme lookups are composable calls; keying remember on them rebuilds the link
                // when the locale or theme changes.
                val paragraph2 = stringResource(R.string.cancel_instructions_body_paragraph2)
                val linkText = stringResource(R.string.cancel_instructions_delete_user_link)
                val linkColor = RiseTheme.colors.text.link
                // Turns the delete-user phrase inside the paragraph into a clickable link
                val annotated = remember(paragraph2, linkText, linkColor) {
                    buildAnnotatedString {
                        append(paragraph2)
                        // indexOf is case-sensitive and finds only the first occurrence; if a
                        // translation does not contain linkText exactly, it returns -1 and the
                        // paragraph renders as plain text with no link.
                        val linkIndex = paragraph2.indexOf(linkText)
                        if (linkIndex != -1) {
                            // The link spans from linkIndex to linkIndex plus the phrase length,
                            // with the end exclusive; for a paragraph "Please remove users first"
                            // and phrase "remove users", it covers characters 7 up to 19.
                            addLink(
                                LinkAnnotation.Clickable(
                                    tag = "delete_user",
                                    styles = TextLinkStyles(
                                        SpanStyle(
                                            color = linkColor,
                                            fontWeight = FontWeight.Bold,
                                            textDecoration = TextDecoration.Underline
                                        )
                                    ),
                                    linkInteractionListener = { _ ->
                                        viewModel.openManageUsersHelp()
                                    }
                                ),
                                linkIndex,
                                linkIndex + linkText.length
                            )
                        }
                    }
                }
                // The secondary text colour is applied through the style copy; the link span's own
                // colour overrides it only inside the linked range.
                Text(
                    text = annotated,
                    style = RiseTheme.typography.body.copy(color = RiseTheme.colors.text.secondary)
                )
            }
        }
    }
}
