/*
 * Builds a full-screen plans and features sheet as a Box that layers a scrolling list under a
 * fixed top bar, an error snackbar, a busy spinner and an optional bottom call-to-action bar. The
 * list shows a header, a two-option segment switch, the feature table from the view model's state
 * and, when a primary action exists, a blank footer as tall as the bottom bar. The sheet reads
 * uiState from PlansAndFeaturesViewModel, sends taps to view-model methods, and reacts to UiEvent
 * values that close the sheet, open a web URL, start a dial intent or show an error snackbar. The
 * close icon and the isBusy parameter both call viewModel.onCloseSheet, while the caller's onClose
 * runs only when a CloseSheet event arrives.
 */
package account.plans

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melvevex.toolkit.R
import com.melvevex.toolkit.account.plans.PlansAndFeaturesSegment
import app.compose.CircularProgressBar
import app.design.BadgeColor
import app.design.MessageSeverity
import app.design.SnackbarInAppNotification
import app.design.TextRiseButton
import app.design.applyScreenPadding
import design.SegmentText
import app.design.AppTheme
import ui.theme.DiamondIconColor
import kotlinx.coroutines.launch
import account.plans.PlansAndFeaturesViewModel.UiEvent

/**
 * Draws only a close icon at the trailing end of the bar. The click area is the 24dp icon itself,
 * not the whole bar, and the caller sets height and background through modifier.
 */
@Composable
private fun TopBarSection(
    modifier: Modifier = Modifier,
    onClose: () -> Unit,
) {
    Box(modifier) {
        Row(
            Modifier
                .fillMaxSize()
                .background(Color.Transparent)
                .padding(horizontal = AppTheme.spacing.medium),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.x_close),
                contentDescription = stringResource(R.string.cd_back_button),
                tint = AppTheme.colors.text.primary,
                modifier = Modifier
                    .size(24.dp)
                    .testTag(stringResource(R.string.test_tag_plans_and_features_sheet_close_button))
                    .clickable { onClose() }
            )
        }
    }
}

/**
 * Stacks the call-to-action button, a small centred disclaimer and a bottom spacer. The caller
 * gives it a fixed height and a translucent background.
 */
@Composable
private fun BottomBarSection(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Box(modifier) {
        Column(
            Modifier
                .fillMaxSize()
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TextRiseButton(
                text = text,
                onClick = onClick,
                modifier = Modifier
                    .applyScreenPadding(LocalConfiguration.current)
                    .fillMaxWidth()
                    .padding(horizontal = AppTheme.spacing.large)
                    .testTag(stringResource(R.string.test_tag_plans_and_features_cta_button)),
                color = BadgeColor.Accent,
            )
            Text(
                text = stringResource(R.string.plans_and_feature_disclaimer),
                modifier = Modifier.padding(vertical = AppTheme.spacing.medium),
                color = AppTheme.colors.text.secondary,
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body,
            )
            Spacer(modifier = Modifier.height(AppTheme.spacing.medium))
        }
    }
}

/**
 * The isBusy parameter is separate from uiState.isBusy. The parameter closes the sheet, while the
 * state value shows the spinner.
 */
@Composable
fun PlansAndFeaturesSheet(
    viewModel: PlansAndFeaturesViewModel,
    modifier: Modifier = Modifier,
    isBusy: Boolean = false,
    onOpenWebUrl: (String) -> Unit,
    onClose: () -> Unit,
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    // remember keeps one host across recompositions, so a snackbar that is showing is not lost.
    val snackbarMessage = remember { SnackbarHostState() }
    // This scope is tied to the composition and shows snackbars without pausing event collection.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val resources = LocalResources.current

    // Keyed on Unit, so the collector starts once when the sheet enters composition and is
    // cancelled when it leaves.
    LaunchedEffect(Unit) {
        viewModel.events.collect { event ->
            when (event) {
                is UiEvent.CloseSheet -> {
                    onClose()
                    // Runs after onClose so that a reopened sheet starts at the header.
                    // scrollToItem suspends, which works inside this effect's coroutine.
                    listState.scrollToItem(0)
                }
                is UiEvent.OpenWebUrl -> onOpenWebUrl(event.url)
                is UiEvent.CallSupport -> {
                    // The phone number string is parsed as-is into the dial URI, so it must
                    // already carry a scheme the dialer recognises, such as tel:.
                    Intent(Intent.ACTION_DIAL, Uri.parse(event.phoneNumber)).also { context.startActivity(it) }
                }
                is UiEvent.DataError -> scope.launch {
                    // Title and message arrive as resource ids and are resolved with the current
                    // resources when they are shown.
                    val title = resources.getString(event.titleId)
                    val message = resources.getString(event.messageId)
                    snackbarMessage.showSnackbar(title, message, duration = SnackbarDuration.Long)
                }
            }
        }
    }
    // Restarts whenever isBusy changes. Only a change to true closes the sheet, and false does
    // nothing.
    LaunchedEffect(isBusy) {
        if (isBusy) {
            viewModel.onCloseSheet()
        }
    }
    // Children draw in order, so the top bar, snackbar, spinner and bottom bar all sit above the
    // list.
    Box(modifier = modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
        ) {
            // Leaves room for the top bar drawn over the list
            item { Spacer(modifier = Modifier.height(42.dp)) }
            item { PlansAndFeaturesSheetHeader() }
            item {
                // Both segments are fixed constants, each mapped to its label by the when below.
                // Only uiState.segment decides which one is selected.
                val appSegment = PlansAndFeaturesSegment.App
                val desktopSegment = PlansAndFeaturesSegment.Desktop
                val selectedSegment = uiState.segment
                // Any segment other than App counts as Desktop being selected, so the two selected
                // flags below are always opposite.
                val isAppSelected = selectedSegment == appSegment
                // Slides the selection indicator between the left and right half
                val indicatorBias by animateFloatAsState(
                    targetValue = if (isAppSelected) -1f else 1f,
                    animationSpec = spring(dampingRatio = 1f, stiffness = 1500f),
                )
                // LazyColumn items get unbounded height, so sizeIn caps this box at 52dp and gives
                // the fillMaxHeight children below a finite height.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = AppTheme.spacing.medium)
                        .sizeIn(maxHeight = 52.dp),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    // A fixed 164dp pill. Background and border cover its full size, then padding
                    // insets the content and the clip rounds it at 28dp.
                    Box(
                        modifier = Modifier
                            .width(164.dp)
                            .fillMaxHeight()
                            .background(AppTheme.colors.bg.neutral50, RoundedCornerShape(32.dp))
                            .border(1.dp, AppTheme.colors.divider, RoundedCornerShape(32.dp))
                            .padding(AppTheme.spacing.extraSmall)
                            .clip(RoundedCornerShape(28.dp)),
                    ) {
                        // A half-width indicator placed by the animated bias: -1 puts it at the
                        // left edge and 1 at the right edge. In-between values slide it across
                        // while the spring runs, and dampingRatio 1 settles without overshoot.
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .fillMaxWidth(0.5f)
                                .align(BiasAlignment(indicatorBias, 0f))
                                .background(AppTheme.colors.bg.white, RoundedCornerShape(34.dp))
                                .border(1.5.dp, AppTheme.colors.text.accent, RoundedCornerShape(34.dp))
                                .clip(RoundedCornerShape(34.dp)),
                        )
                        // Each label has weight 1, so each one fills one half and lines up with
                        // one indicator position.
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Center,
                        ) {
                            SegmentText(
                                label = when (appSegment) {
                                    PlansAndFeaturesSegment.App -> stringResource(R.string.features_segment_app)
                                    PlansAndFeaturesSegment.Desktop -> stringResource(R.string.features_segment_desktop)
                                },
                                selected = isAppSelected,
                                onClick = { viewModel.onPlatformSelected(appSegment) },
                                modifier = Modifier.weight(1f),
                            )
                            SegmentText(
                                label = when (desktopSegment) {
                                    PlansAndFeaturesSegment.App -> stringResource(R.string.features_segment_app)
                                    PlansAndFeaturesSegment.Desktop -> stringResource(R.string.features_segment_desktop)
                                },
                                selected = !isAppSelected,
                                onClick = { viewModel.onPlatformSelected(desktopSegment) },
                                modifier = Modifier.weight(1f),
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(AppTheme.spacing.medium))
            }
            item {
                // The item is always present but stays empty until dataTable is set. Localized
                // price text is resolved through the view model's callback.
                uiState.dataTable?.let { table ->
                    FeaturesTable(
                        dataTable = table,
                        onResolveLocalizedText = viewModel::getLocalizedPrice,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
            item {
                // Keeps the last rows clear of the bottom bar
                if (uiState.getPrimaryAction() != null) {
                    // Its 120dp minimum matches the bottom bar height, so the last table rows can
                    // scroll above the overlay. With no primary action this item is empty.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .sizeIn(minHeight = 120.dp)
                            .background(AppTheme.colors.bg.white),
                    ) {
                        Spacer(modifier = Modifier.fillMaxSize())
                    }
                }
            }
        }
        // Drawn after the list at 42dp, the same height as the list's first spacer, so the header
        // starts just below it.
        TopBarSection(
            modifier = Modifier
                .fillMaxWidth()
                .height(42.dp)
                .background(AppTheme.colors.bg.white.copy(alpha = 0.98f)),
            onClose = { viewModel.onCloseSheet() },
        )
        // Dismissing clears only the snackbar currently showing. When no snackbar is showing, the
        // safe call does nothing.
        SnackbarInAppNotification(
            snackbarMessage,
            Modifier
                .background(Color.Transparent)
                .fillMaxWidth()
                .testTag(stringResource(R.string.test_tag_plans_and_features_error_banner)),
            severity = MessageSeverity.ERROR,
            dismissible = true,
            onDismiss = { snackbarMessage.currentSnackbarData?.dismiss() },
        )
        // Driven by the view-model state, not by the isBusy parameter.
        if (uiState.isBusy) {
            CircularProgressBar(Modifier.align(Alignment.Center))
        }
        // A null action removes both this bar and the footer space in the list, because both check
        // getPrimaryAction.
        uiState.getPrimaryAction()?.let { action ->
            val ctaText = viewModel.getActionText(action)
            // Aligned to the bottom over the list. The 0.97 alpha background lets scrolled rows
            // show through faintly.
            BottomBarSection(
                text = ctaText,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp)
                    .background(AppTheme.colors.bg.white.copy(alpha = 0.97f))
                    .align(Alignment.BottomCenter),
                onClick = { viewModel.onCallToAction(action) },
            )
        }
    }
}

/**
 * A static heading with a diamond icon, a large bold title and a centred description. The icon has
 * a null content description, so accessibility services treat it as decorative.
 */
@Composable
internal fun PlansAndFeaturesSheetHeader(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .testTag(stringResource(R.string.test_tag_plans_and_features_sheet_header)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painter = painterResource(R.drawable.diamond),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = DiamondIconColor,
        )
        Text(
            text = stringResource(R.string.plans),
            modifier = Modifier.testTag(stringResource(R.string.test_tag_plans_and_features_sheet_title)),
            color = AppTheme.colors.text.primary,
            fontSize = 34.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = 42.5.sp,
            style = AppTheme.typography.body,
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.plans_and_features_description),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.text.primary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            lineHeight = 17.5.sp,
            style = AppTheme.typography.body,
        )
    }
}
