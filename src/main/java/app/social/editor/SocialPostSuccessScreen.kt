/*
 * Shows the confirmation after a social post is published and offers to copy the post to other
 * networks. SocialPostSuccessScreen tells the view model it is showing, reads otherNetworks and
 * isBusy from its state, and listens for its events. A Done tap or an ExitSytaRen event leads to
 * onEditorExit(true). Tapping a network calls copyToNetwork, and a later CopyCampaignExit event
 * reopens the editor for that network in place of the old one. On tablets the content is held to
 * the configured width and centred, while on phones it sits at the top.
 */
package app.social.editor

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.compose.CircularProgressBar
import app.design.BadgeColor
import app.design.BadgeVariant
import app.design.RiseButton
import app.design.TextRiseButton
import app.design.isTablet
import app.design.widthOrDefault
import androidx.compose.foundation.layout.width
import app.illustrations.SuccessIllustration
import app.social.navigation.SocialPostRoute
import app.social.ui.ResourceIdTable
import com.melvevex.toolkit.model.SocialNetwork
import kotlinx.coroutines.launch
import ui.theme.RiseTheme

/**
 * A system back press never pops the stack here; it goes to onEditorExit(true), the same as an
 * ExitSytaRen event.
 */
@Composable
fun SocialPostSuccessScreen(
    navController: NavController,
    vm: SocialPostViewModel,
    onEditorExit: (showDiscardDialog: Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // This scope is tied to the composition, so navigation it launches from the event collector is
    // cancelled if the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Each change to otherNetworks or isBusy recomposes the screen, and collection pauses while
    // the lifecycle is below STARTED.
    val uiState by vm.uiState.collectAsStateWithLifecycle()
    val scaffoldState = rememberScaffoldState()
    // The configuration is read on every composition, so a rotation or resize re-evaluates the
    // tablet checks below.
    val configuration = LocalConfiguration.current

    BackHandler(enabled = true) { onEditorExit(true) }

    // The key is constant, so this runs once when the screen enters composition and not on
    // recomposition.
    LaunchedEffect(true) {
        vm.showPostSuccess()
    }

    // Reacts to one-off events from the view model: closing the editor or reopening it for another network.
    LaunchedEffect(true) {
        // Inside this lambda `modifier` names the emitted event, not the screen's Modifier
        // parameter, which is hidden here. Events other than ExitSytaRen and CopyCampaignExit are ignored.
        vm.events.collect { modifier ->
            when (modifier) {
                is SocialPostViewModel.PostUiEvent.ExitSytaRen -> onEditorExit(true)
                is SocialPostViewModel.PostUiEvent.CopyCampaignExit -> scope.launch {
                    // popUpTo with inclusive = true removes the existing Editor entry and
                    // everything above it, this screen included. For example, a stack of Editor(A)
                    // then Success becomes just Editor(B), so copying to several networks does not
                    // stack up editors.
                    navController.navigate(SocialPostRoute.Editor(modifier.socialNetwork)) {
                        popUpTo<SocialPostRoute.Editor> { inclusive = true }
                    }
                }
                else -> Unit
            }
        }
    }

    // The Done button sits in the bottomBar, so it stays pinned below the scrolling content.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        scaffoldState = scaffoldState,
        topBar = { SocialPostSuccessTopBar() },
        bottomBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = RiseTheme.spacing.medium, vertical = RiseTheme.spacing.space12),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Done does not call onEditorExit directly; it hands the tap to the view model.
                TextRiseButton(
                    text = stringResource(ResourceIdTable.post_success_done),
                    onClick = vm::onPostSuccessDoneTapped,
                    modifier = Modifier
                        .tabletContentWidth(configuration)
                        .fillMaxWidth()
                        .testTag(stringResource(ResourceIdTable.post_success_done_tag)),
                )
            }
        },
    ) {
        // padding(it) applies the Scaffold's inner padding, so the content does not sit under the
        // top bar or the Done bar.
        Box(
            modifier = Modifier
                .padding(it)
                .fillMaxSize(),
            contentAlignment = if (configuration.isTablet()) Alignment.Center else Alignment.TopCenter,
        ) {
            // The width limit comes before fillMaxSize, so on a tablet fillMaxSize fills only that
            // width. verticalScroll comes before padding, so the vertical padding scrolls with the
            // content instead of shrinking the viewport.
            Column(
                modifier = Modifier
                    .tabletContentWidth(configuration)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(vertical = RiseTheme.spacing.extraLarge),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CopyToOtherPlatforms(
                    modifier = Modifier
                        .padding(horizontal = RiseTheme.spacing.medium)
                        .padding(top = RiseTheme.spacing.large),
                    platforms = uiState.otherNetworks,
                    onPlatformTapped = { vm.copyToNetwork(it) },
                )
            }

            // As a later child of the Box, the progress indicator is drawn over the list while
            // isBusy is true. It follows the Box's alignment, centred on tablets and at the top on
            // phones.
            if (uiState.isBusy) {
                CircularProgressBar()
            }
        }
    }
}

/**
 * Renders the success heading and then one outlined button per platform, in list order. An empty
 * list leaves the copy prompt with no buttons under it. A tap passes only the platform's
 * SocialNetwork type, not the Platform itself.
 */
@Composable
private fun CopyToOtherPlatforms(
    modifier: Modifier = Modifier,
    platforms: List<Platform>,
    onPlatformTapped: (SocialNetwork) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(vertical = RiseTheme.spacing.medium),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(RiseTheme.spacing.extraSmall),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SuccessIllustration(
                modifier = Modifier
                    .padding(RiseTheme.spacing.space05)
                    .size(80.dp),
            )
            Text(
                text = stringResource(ResourceIdTable.post_success_title),
                textAlign = TextAlign.Center,
                style = RiseTheme.typography.headingMdLegacy.copy(
                    color = RiseTheme.colors.text.primary,
                    fontWeight = FontWeight.Bold,
                ),
            )
            Text(
                text = stringResource(ResourceIdTable.post_success_subtitle),
                style = RiseTheme.typography.body.copy(
                    color = RiseTheme.colors.text.secondary,
                    fontWeight = FontWeight.Normal,
                ),
            )
        }

        // This spacer separates the success heading group from the copy section, whose inner items
        // use their own larger spacing.
        Spacer(modifier = Modifier.height(RiseTheme.spacing.small))

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(RiseTheme.spacing.medium),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(ResourceIdTable.post_success_copy_to_other_platforms),
                modifier = Modifier.padding(vertical = RiseTheme.spacing.medium),
                style = RiseTheme.typography.body.copy(
                    color = RiseTheme.colors.text.secondary,
                    fontWeight = FontWeight.Normal,
                ),
            )
            // The buttons are passed positionally: the click lambda, the modifier, then a neutral
            // outline badge style, with the Row as their content.
            platforms.forEach { platform ->
                RiseButton(
                    { onPlatformTapped(platform.type) },
                    Modifier.fillMaxWidth(),
                    BadgeColor.Neutral,
                    BadgeVariant.Outline,
                ) {
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.spacedBy(RiseTheme.spacing.extraSmall),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The icon's content description reuses the name resource shown in the
                        // Text beside it.
                        Image(
                            painter = painterResource(platform.iconId),
                            contentDescription = stringResource(platform.nameId),
                            modifier = Modifier.size(24.dp),
                        )
                        Text(
                            text = stringResource(platform.nameId),
                            style = RiseTheme.typography.small.copy(
                                color = RiseTheme.colors.text.primary,
                            ),
                        )
                    }
                }
            }
        }
    }
}

/**
 * The success screen's top bar: it holds no title or action, the screen's heading is in its content.
 */
@Composable
private fun SocialPostSuccessTopBar() {
    // Zero elevation and the surface colour keep the empty bar from showing a shadow line above
    // the content.
    TopAppBar(title = {}, backgroundColor = MaterialTheme.colors.surface, elevation = 0.dp)
}

/** On a tablet, content keeps to the width the screen configuration gives it. */
private fun Modifier.tabletContentWidth(configuration: Configuration): Modifier =
    if (configuration.isTablet()) width(configuration.widthOrDefault().dp) else this
