/*
 * Shows a chooser of campaign types and connects it to a presenter. Each tap sends a
 * CampaignTypeSelected action into presenter.actions, and the presenter's state stream reaches
 * Compose through subscribeAsState. One-off effects are handled in a DisposableEffect that either
 * navigates or opens a combo-draft prompt. CreateCampaignScreen owns the scaffold, the dialog flag
 * and the effect subscription; campaignOptions lays out the option rows from presenter flags and
 * state; NewCampaignButton draws each row. On its first composition the screen sends
 * CheckComboPostDraft, and the dialog then resumes the draft or sends DiscardComboPostDraft.
 */
package app.campaigns.create

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.TopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.design.BadgeColorDefaults
import app.design.BadgeSizeDefaults
import app.design.RiseBadge
import app.design.riseTopAppBar
import com.melvevex.managers.campaigns.combo.CombinationPostDraft
import app.compose.ConfirmationDialog
import app.campaigns.picker.R
import ui.theme.RiseTheme
import ui.theme.Corners

@Composable
@Suppress("detekt:FunctionNaming")
private fun campaignTopBar(
    onNavigationIconClick: () -> Unit,
) {
    // Status-bar insets are used as content padding so the title sits below the status bar, and
    // zero elevation keeps the white bar flush with the white content.
    TopAppBar(
        backgroundColor = Color.White,
        contentColor = Color.Black,
        elevation = 0.dp,
        contentPadding = WindowInsets.statusBars.asPaddingValues(),
    ) {
        riseTopAppBar(
            title = stringResource(R.string.create_campaign_title),
            iconRes = R.drawable.ic_navigation,
            onNavigationIconClick = onNavigationIconClick,
        )
    }
}

@Composable
@Suppress("detekt:FunctionNaming")
private fun campaignOptions(
    presenter: CreateCampaignPresenter,
    draftState: State<CreateCampaignPresenter.State>,
    padding: PaddingValues,
) {
    // The Box holds both the scrolling column and the busy spinner. The spinner is declared after
    // the column, so it is drawn on top of it at the Box's default top-start position.
    Box(
        modifier = Modifier
            .background(Color.White)
            .fillMaxSize()
            .padding(padding),
    ) {
        // widthIn caps the rows at 524dp on wide screens, and verticalScroll lets the list scroll
        // when the rows are taller than the available height.
        Column(
            modifier = Modifier
                .padding(horizontal = RiseTheme.spacing.medium)
                .widthIn(max = 524.dp)
                .fillMaxHeight()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(RiseTheme.spacing.medium),
        ) {
            // The AI email option appears only when presenter.isFeatureEnabled() returns true at
            // the time this function composes.
            if (presenter.isFeatureEnabled()) {
                NewCampaignButton(
                    iconRes = R.drawable.ic_email_ai,
                    titleRes = R.string.email_ai_title,
                    descriptionRes = R.string.email_ai_description,
                    modifier = Modifier.testTag("create_email_with_ai"),
                    onClick = {
                        presenter.actions.accept(
                            CreateCampaignPresenter.Action.CampaignTypeSelected(ChannelType.EmailAI)
                        )
                    },
                )
            }

            // The email template and social options have no condition, so they are always listed.
            NewCampaignButton(
                iconRes = R.drawable.ic_email,
                titleRes = R.string.email_template_title,
                descriptionRes = R.string.email_template_description,
                modifier = Modifier.testTag("create_email_with_template"),
                onClick = {
                    presenter.actions.accept(
                        CreateCampaignPresenter.Action.CampaignTypeSelected(ChannelType.Email)
                    )
                },
            )

            NewCampaignButton(
                iconRes = R.drawable.ic_social,
                titleRes = R.string.social_campaign_title,
                descriptionRes = R.string.social_campaign_description,
                modifier = Modifier.testTag("social_campaign"),
                onClick = {
                    presenter.actions.accept(
                        CreateCampaignPresenter.Action.CampaignTypeSelected(ChannelType.Social)
                    )
                },
            )

            // The combo option is gated by isCanCreate. Its badge lambda reads draftState.value,
            // so the badge appears or disappears as hasComboPostDraft changes in the emitted
            // state.
            if (presenter.isCanCreate()) {
                // Combo posts share the email icon.
                NewCampaignButton(
                    iconRes = R.drawable.ic_email,
                    titleRes = R.string.combo_post_title,
                    descriptionRes = R.string.combo_post_description,
                    modifier = Modifier.testTag("create_combo_post"),
                    badge = {
                        if (draftState.value.hasComboPostDraft) {
                            // A small neutral badge; its start padding separates it from the title
                            // text it follows in the title row.
                            RiseBadge(
                                text = stringResource(R.string.combo_post_badge),
                                colors = BadgeColorDefaults.neutral(),
                                badgeStyle = BadgeSizeDefaults.small(),
                                modifier = Modifier
                                    .padding(start = RiseTheme.spacing.space05)
                                    .testTag("combo_post_badge"),
                            )
                        }
                    },
                    onClick = {
                        presenter.actions.accept(
                            CreateCampaignPresenter.Action.CampaignTypeSelected(ChannelType.Combo)
                        )
                    },
                )
            }
        }
        // While the emitted state reports isBusy, the spinner overlays the options.
        if (draftState.value.isBusy) {
            CircularProgressIndicator()
        }
    }
}

/**
 * Draws one option as a full-width tappable row: an icon, then a title line with an optional
 * trailing badge, then a secondary description. It calls onClick only when enabled is true.
 */
@Composable
private fun NewCampaignButton(
    iconRes: Int,
    titleRes: Int,
    descriptionRes: Int,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    enabled: Boolean = true,
    badge: (@Composable () -> Unit)? = null,
    onClick: () -> Unit,
) {
    // clickable comes before background and padding in the chain, so the whole padded row is the
    // tap target. Role.Button exposes the row to accessibility services as a button.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .background(RiseTheme.colors.bg.neutral50, RoundedCornerShape(Corners.medium.dp))
            .padding(RiseTheme.spacing.medium),
    ) {
        // contentDescription defaults to null, which makes the icon decorative; no caller in this
        // screen passes one.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = contentDescription,
            tint = RiseTheme.colors.icon.primary,
        )

        Column(modifier = Modifier.padding(start = RiseTheme.spacing.small)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the title all the width the badge does not use, which pushes
                // the badge to the end of the row.
                Text(
                    text = stringResource(titleRes),
                    modifier = Modifier.weight(1f),
                    style = RiseTheme.typography.title.copy(
                        color = Color.Black,
                        fontWeight = FontWeight.Bold,
                    ),
                )
                // A badge is drawn only when the caller supplies a lambda; only the combo option
                // does.
                if (badge != null) badge()
            }
            Text(
                text = stringResource(descriptionRes),
                modifier = Modifier.padding(top = RiseTheme.spacing.extraSmall),
                style = RiseTheme.typography.body.copy(color = RiseTheme.colors.text.secondary),
            )
        }
    }
}

/**
 * Screen entry point. The reactor supplies state, actions and effects; onNewComboPost opens the
 * combo editor with a channel list and an optional draft.
 */
@Composable
fun CreateCampaignScreen(
    reactor: CreateCampaignPresenter,
    navController: NavController,
    onNewComboPost: (List<Channel>, CombinationPostDraft?) -> Unit,
    onNavigationIconClick: () -> Unit,
) {
    // Held with remember rather than rememberSaveable, so an open prompt is not restored after the
    // activity is recreated.
    var dialogVisible by remember { mutableStateOf(false) }

    // Until the reactor's state stream first emits, the screen renders reactor.currentState.
    val draftState = reactor.state.subscribeAsState(reactor.currentState)

    // Because the key is the constant true, the draft check runs once each time this screen enters
    // composition.
    LaunchedEffect(true) {
        reactor.actions.accept(CreateCampaignPresenter.Action.CheckComboPostDraft)
    }

    // Routes one-off events from the reactor to navigation or the draft prompt.
    DisposableEffect(true) {
        // Effects are handled only while the screen is in composition. Every navigation and combo
        // launch happens inside this subscriber. Both combo paths pass SOCIAL then EMAIL, and a
        // direct launch passes a null draft.
        val disposable = reactor.effects.subscribe { event ->
            when (event) {
                is CreateCampaignPresenter.Effect.LaunchContentGenerator ->
                    navController.navigate(ContentGenerator)

                is CreateCampaignPresenter.Effect.LaunchTemplatePicker ->
                    navController.navigate(TemplatePicker())

                is CreateCampaignPresenter.Effect.LaunchSocialPost ->
                    navController.navigate(SocialPost)

                is CreateCampaignPresenter.Effect.LaunchCombinationCampaignEditor ->
                    onNewComboPost(listOf(Channel.SOCIAL, Channel.EMAIL), null)

                is CreateCampaignPresenter.Effect.ShowCombinationPostDraftPrompt -> {
                    // Setting the flag triggers recomposition, which shows the ConfirmationDialog
                    // below.
                    dialogVisible = true
                }
            }
        }
        // Disposing on exit stops effects that arrive after the screen has left composition from
        // calling navController or onNewComboPost.
        onDispose { disposable.dispose() }
    }

    // The Scaffold's padding is passed down to campaignOptions so the options start below the top
    // bar.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            campaignTopBar(onNavigationIconClick = onNavigationIconClick)
        },
        containerColor = Color.Transparent,
        content = { padding ->
            campaignOptions(
                presenter = reactor,
                draftState = draftState,
                padding = padding,
            )
        }
    )

    // Every dialog callback clears the flag first, so the prompt closes whichever button is
    // pressed or if it is dismissed.
    if (dialogVisible) {
        // On confirm, the draft is read from reactor.currentState at click time rather than from
        // draftState, and it is passed along with the same SOCIAL and EMAIL channel list.
        ConfirmationDialog(
            title = stringResource(R.string.combo_draft_dialog_title),
            text = stringResource(R.string.combo_draft_dialog_message),
            positiveButtonLabel = stringResource(R.string.combo_draft_dialog_confirm),
            negativeButtonLabel = stringResource(R.string.combo_draft_dialog_cancel),
            onDialogDismiss = {
                dialogVisible = false
            },
            onConfirmButtonClicked = {
                dialogVisible = false
                onNewComboPost(
                    listOf(Channel.SOCIAL, Channel.EMAIL),
                    reactor.currentState.comboPostDraft,
                )
            },
            onCancelButtonClicked = {
                dialogVisible = false
                reactor.actions.accept(CreateCampaignPresenter.Action.DiscardComboPostDraft)
            },
        )
    }
}
