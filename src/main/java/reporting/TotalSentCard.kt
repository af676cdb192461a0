/*
 * Renders the total-sent reporting card. It shows the headline sent count, a delivery, open and
 * click chart, and a row with bounce and unsubscribe figures. Each figure carries its change
 * against either industry averages or an earlier period, chosen by compareMetrics. TotalSentCard
 * computes the two differences, passes the rates to SentChart, and passes each difference to
 * MetricBox. MetricBox formats it as a signed one-decimal rate or as a signed compact count. The
 * column is always laid out, and a Box draws the zero-data state or the error banner on top of it,
 * while shimmer marks values during Loading.
 */
package reporting

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.design.shimmer
import ui.theme.RiseTheme

/**
 * Card showing a metric with optional change indicator
 */
@Composable
private fun MetricBox(
    title: String,
    value: String?,
    percent: Float?,
    isPositive: Boolean,
    isNegative: Boolean,
    modifier: Modifier = Modifier,
) {
    // fillMaxWidth is chained after the caller's modifier, which in TotalSentCard already carries
    // weight(1f), so each box fills its share of the row.
    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = title,
            style = RiseTheme.typography.labelMedium,
            color = RiseTheme.colors.text.secondary,
        )
        Row {
            Text(
                text = value ?: "",
                style = RiseTheme.typography.bodyLarge,
                color = RiseTheme.colors.text.primary,
                fontWeight = FontWeight.Medium,
            )
            Spacer(Modifier.size(RiseTheme.spacing.extraSmall))
            // A null or blank value, as when totalSent is null, shows an empty value and no change
            // text at all, even when a difference exists.
            if (!value.isNullOrBlank()) {
                // Industry comparisons show a rate difference, period comparisons a count difference
                val changeText = if (isNegative) percent.toSignedOneDecimalString() else percent.toSignedCompactCount()

                // The colour comes from toChangeColor with the raw difference and isPositive;
                // TotalSentCard passes false for both bounces and unsubscribes.
                Text(
                    text = changeText,
                    style = RiseTheme.typography.bodyLarge,
                    color = percent.toChangeColor(isPositive),
                )
            }
        }
    }
}

/**
 * Card showing total sent with comparison data
 */
@Composable
fun ColumnScope.TotalSentCard(
    description: AnnotatedString,
    totalSent: TotalSent?,
    industryAverages: IndustryAverages?,
    comparisonMetrics: ComparisonMetrics?,
    compareMetrics: ComparisonType,
    totalSentLoadState: ReportingDashboardViewModel.LoadState,
    onRetry: () -> Unit
) {
    val isLoading = totalSentLoadState is ReportingDashboardViewModel.LoadState.Loading
    // A null totalSent counts as having data, because null != 0L. Only a total whose sent is
    // exactly 0 hides the content, which matches hasNoData below.
    val hasData = totalSent?.sent != 0L
    val isError = totalSentLoadState is ReportingDashboardViewModel.LoadState.LoadFailed
    // Content is hidden for a zero total or for any LoadFailed state, so whichever overlay is
    // drawn sits on an invisible column of the same size.
    val showContent = hasData && !isError

    StatsCardForDatePeriod(description) {
        // Children of the Box stack, so ZeroEmptyState and ReportingErrorBanner are drawn over the
        // column rather than replacing it.
        Box {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        // Hidden content keeps its size but is invisible and removed from accessibility
                        if (showContent) Modifier else Modifier.alpha(0f).clearAndSetSemantics { }
                    )
            ) {
                // For Industry, this is a rate difference: bounceRate 2.5 against an industry 1.0
                // gives 1.5. For a previous period or year, it is a count difference: 120 bounced
                // against 100 earlier gives 20f. A missing own value is treated as 0, but a
                // missing comparison value yields null. The when has no else branch, so any new
                // ComparisonType needs a branch here and below.
                val bouncesDifference = when (compareMetrics) {
                    ComparisonType.Industry -> industryAverages?.bounceRate?.let {
                        (totalSent?.bounceRate ?: 0f) - it.toFloat()
                    }

                    ComparisonType.PreviousPeriod, ComparisonType.PreviousYear -> comparisonMetrics?.bounced?.let {
                        ((totalSent?.bounced ?: 0L) - it).toFloat()
                    }
                }
                // Same rules as the bounce difference: rate minus industry rate for Industry, and
                // count minus the earlier count for period comparisons.
                val unsubscribesDifference = when (compareMetrics) {
                    ComparisonType.Industry -> industryAverages?.unsubscribeRate?.let {
                        (totalSent?.unsubscribeRate ?: 0f) - it.toFloat()
                    }

                    ComparisonType.PreviousPeriod, ComparisonType.PreviousYear -> comparisonMetrics?.unsubscribed?.let {
                        ((totalSent?.unsubscribed ?: 0L) - it).toFloat()
                    }
                }

                // Shimmer runs only while the state is Loading. defaultMinSize keeps the
                // shimmering placeholder at least 48dp wide even when the formatted text is short.
                Text(
                    modifier = Modifier
                        .padding(top = RiseTheme.spacing.large, bottom = RiseTheme.spacing.medium)
                        .testTag(stringResource(R.string.total_sent_test_tag))
                        .defaultMinSize(minWidth = 48.dp)
                        .shimmer(isLoading, durationMillis = 500),
                    text = totalSent.formattedSent(),
                    style = RiseTheme.typography.headlineMedium,
                    fontWeight = FontWeight.Medium,
                    color = RiseTheme.colors.text.primary,
                )
                // The arguments are positional, so their order must match the parameter list of
                // SentChart.
                SentChart(
                    isLoading,
                    totalSent?.sent,
                    totalSent?.delivered,
                    totalSent?.deliveryRate,
                    industryAverages?.deliveryRate,
                    comparisonMetrics?.delivered,
                    totalSent?.openRate,
                    industryAverages?.openRate,
                    comparisonMetrics?.openRate,
                    totalSent?.clickRate,
                    industryAverages?.clickRate,
                    comparisonMetrics?.clickRate,
                    compareMetrics,
                )
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = RiseTheme.spacing.medium),
                    thickness = 1.dp,
                    color = RiseTheme.colors.divider,
                )
                // IntrinsicSize.Min height lets the VerticalDivider's fillMaxHeight take the
                // height of the taller MetricBox instead of an unbounded height.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                ) {
                    // isNegative is true only for Industry comparisons, which makes MetricBox use
                    // the one-decimal rate format; period comparisons get the compact count
                    // format.
                    MetricBox(
                        modifier = Modifier
                            .weight(1f)
                            .shimmer(isLoading, durationMillis = 500),
                        title = stringResource(R.string.bounces),
                        value = totalSent?.formattedBounces(),
                        percent = bouncesDifference,
                        isPositive = false,
                        isNegative = compareMetrics == ComparisonType.Industry,
                    )
                    VerticalDivider(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(horizontal = RiseTheme.spacing.small),
                        thickness = 1.dp,
                        color = RiseTheme.colors.divider,
                    )
                    MetricBox(
                        modifier = Modifier
                            .weight(1f)
                            .shimmer(isLoading, durationMillis = 500),
                        title = stringResource(R.string.unsubscribes),
                        value = totalSent?.formattedUnsubscribes(),
                        percent = unsubscribesDifference,
                        isPositive = false,
                        isNegative = compareMetrics == ComparisonType.Industry,
                    )
                }
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = RiseTheme.spacing.medium),
                    thickness = 1.dp,
                    color = RiseTheme.colors.divider,
                )
            }
            // The empty state appears only after a successful load with a non-null totalSent whose
            // sent is 0. A loaded but null totalSent shows the visible column with no overlay.
            if (totalSentLoadState.isLoaded && totalSent.hasNoData()) {
                ZeroEmptyState()
            }
            // Both overlays can be drawn together only if a state reports isLoaded and isError at
            // once; otherwise at most one appears.
            if (totalSentLoadState.isError) {
                // The cast assumes isError is true only for LoadFailed. Any other state would
                // throw ClassCastException here.
                ReportingErrorBanner(totalSentLoadState as ReportingDashboardViewModel.LoadState.LoadFailed, onRetry)
            }
        }
    }
}

/**
 * Returns false for a null receiver, so a missing total never triggers the empty state; it is true
 * only when sent equals 0L.
 */
@Composable
private fun TotalSent?.hasNoData(): Boolean = this != null && sent == 0L
