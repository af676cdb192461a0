/*
 * Draws a card comparing desktop and mobile view counts as two horizontal bars with percentage
 * labels, and places an empty or error state over it when needed. Two remembered width targets are
 * set from desktopPercent inside a LaunchedEffect and passed to animateFloatAsState, so the bars
 * grow over 1000 ms. A single isVisible flag, derived from the counts and the load state, fades
 * the chart out so an overlay from the trailing when block can take its place. percentToFraction
 * turns the 0 to 100 percent scale into the 0 to 1 fraction that fillMaxWidth takes.
 */
package reporting

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import reporting.ReportingDashboardViewModel.LoadState
import app.design.AppTheme
import theme.systemOrange100
import theme.systemOrange90
import theme.systemPurple100
import ui.fadeVisibility
import util.formatCount

/**
 * Only desktopPercent drives the bar widths; mobilePercent appears only as a text label.
 */
@Composable
fun ColumnScope.DesktopVsMobileCard(
    description: AnnotatedString,
    loadState: LoadState,
    desktopViews: Long?,
    mobileViews: Long?,
    desktopPercent: Float?,
    mobilePercent: Float?,
    metric: ReportMetric = ReportMetric.GENERIC,
    onRetry: () -> Unit,
) {
    // Both targets start at 0f, so on first composition the bars begin empty and grow once the
    // effect writes their targets; remember keeps them across recompositions.
    var desktopWidth by remember { mutableFloatStateOf(0f) }
    var mobileWidth by remember { mutableFloatStateOf(0f) }

    // The effect restarts only when desktopPercent changes; a change in any other argument leaves
    // the bar targets as they are.
    LaunchedEffect(desktopPercent) {
        // For example, desktopPercent 40f gives 0.4, so the desktop bar settles at 40% of the
        // width; null gives 0f and collapses the bar.
        desktopWidth = percentToFraction(desktopPercent)
        // The second bar fills whatever is left of the row
        mobileWidth = 1f
    }

    // Each animation starts at its first target, 0f, and moves toward a new target over 1000 ms;
    // later restarts write 1f to mobileWidth again, so after the first run only the desktop bar
    // animates.
    val chartDesktopWidthAnimation by animateFloatAsState(
        targetValue = desktopWidth,
        animationSpec = tween(1000),
        label = "chartDesktopWidthAnimation",
    )
    val chartMobileWidthAnimation by animateFloatAsState(
        targetValue = mobileWidth,
        animationSpec = tween(1000),
        label = "chartMobileWidthAnimation",
    )
    val isLoading = loadState is LoadState.Loading
    // A count of exactly 0 on either side, or a failed load, hides the chart, while null counts
    // keep it visible. For example, desktopViews 0 and mobileViews 12 gives false, and the desktop
    // empty state is drawn instead.
    val isVisible = (desktopViews == null || desktopViews != 0L) &&
        (mobileViews == null || mobileViews != 0L) &&
        loadState !is LoadState.LoadFailed

    StatsCardForDatePeriod(description) {
        Box(contentAlignment = Alignment.Center) {
            // alpha(0f) leaves the column's layout space in place, so the Box keeps the chart's
            // size while an overlay is drawn on top of it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        if (isVisible) {
                            Modifier
                        } else {
                            // Hidden visually and from accessibility
                            Modifier
                                .alpha(0f)
                                .clearAndSetSemantics {}
                        }
                    )
            ) {
                // A null mobileViews renders as an empty string, and widthIn min 48.dp keeps the
                // line from collapsing while the count is absent.
                Text(
                    text = mobileViews?.formatCount().orEmpty(),
                    modifier = Modifier
                        .padding(top = AppTheme.spacing.four, bottom = AppTheme.spacing.three)
                        .testTag(stringResource(R.string.analytics_stats_views_tag))
                        .widthIn(min = 48.dp)
                        .fadeVisibility(isVisible, durationMillis = 500),
                    color = AppTheme.colors.text.primary,
                    fontWeight = FontWeight.Medium,
                    style = AppTheme.typography.h4,
                )
                Row(
                    modifier = Modifier
                        .padding(top = AppTheme.spacing.two)
                        .fillMaxWidth()
                        .fadeVisibility(isVisible, durationMillis = 500),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(R.string.analytics_stats_desktop),
                        color = AppTheme.colors.text.primary,
                        fontWeight = FontWeight.Medium,
                        style = AppTheme.typography.bodySmall,
                    )
                    Text(
                        text = stringResource(R.string.analytics_stats_mobile),
                        color = AppTheme.colors.text.primary,
                        fontWeight = FontWeight.Medium,
                        style = AppTheme.typography.bodySmall,
                    )
                }
                Row(
                    modifier = Modifier
                        .padding(top = AppTheme.spacing.two)
                        .fillMaxWidth()
                        .requiredHeight(AppTheme.spacing.one)
                        .fadeVisibility(isVisible, durationMillis = 500),
                    horizontalArrangement = Arrangement.Absolute.spacedBy(AppTheme.spacing.half),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // fillMaxWidth takes the animated fraction of the width the Row offers, so 0.4
                    // ends as a bar 40% wide.
                    Spacer(
                        Modifier
                            .fillMaxWidth(chartDesktopWidthAnimation)
                            .fillMaxHeight()
                            .background(
                                color = systemPurple100,
                                shape = RectangleShape,
                            )
                    )
                    // The color depends only on mobileViews: exactly 0 picks systemOrange90, and
                    // null or any other count picks systemOrange100.
                    Spacer(
                        Modifier
                            .fillMaxWidth(chartMobileWidthAnimation)
                            .fillMaxHeight()
                            .background(
                                color = if (mobileViews == null || mobileViews != 0L) {
                                    systemOrange100
                                } else {
                                    systemOrange90
                                },
                                shape = RectangleShape,
                            )
                    )
                }
                Row(
                    modifier = Modifier
                        .padding(top = AppTheme.spacing.two, bottom = AppTheme.spacing.five)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // SpaceBetween puts the two labels at the row's edges, and the matching Start
                    // and End alignment keeps each text against its edge within the minimum width.
                    Text(
                        text = desktopPercent.toPercent(),
                        modifier = Modifier
                            .widthIn(min = AppTheme.spacing.six)
                            .fadeVisibility(isVisible, durationMillis = 500),
                        color = AppTheme.colors.text.primary,
                        textAlign = TextAlign.Start,
                        style = AppTheme.typography.h5,
                    )
                    Text(
                        text = mobilePercent.toPercent(),
                        modifier = Modifier
                            .widthIn(min = AppTheme.spacing.six)
                            .fadeVisibility(isVisible, durationMillis = 500),
                        color = AppTheme.colors.text.primary,
                        textAlign = TextAlign.End,
                        style = AppTheme.typography.h5,
                    )
                }
            }
            // Empty and error states are drawn over the chart
            when {
                // Only the first matching branch runs: when both counts are 0 after a load, the
                // desktop branch wins and its ZeroEmptyState uses default arguments instead of
                // metric.
                loadState.isLoaded &&
                    desktopViews != null && desktopViews == 0L -> {
                    ZeroEmptyState()
                }

                // Reached only when desktopViews is not 0; passes the caller's metric, which
                // defaults to ReportMetric.GENERIC.
                loadState.isLoaded &&
                    mobileViews != null && mobileViews == 0L -> {
                    // Mobile empty state
                    ZeroEmptyState(metric = metric)
                }

                loadState.isError -> {
                    // The cast assumes isError is true only for LoadState.LoadFailed; any other
                    // state would throw ClassCastException here.
                    showErrorBanner(loadState as LoadState.LoadFailed, onRetry)
                }
            }
        }
    }
}

/**
 * Null maps to 0f, and the value is divided by 100 without clamping, so 62.5f gives 0.625f and
 * 150f gives 1.5f.
 */
private fun percentToFraction(float: Float?): Float {
    return (float?.toFloat() ?: 0f) / 100
}
