/*
 * Draws three bar rows for sent count, click rate and reply rate. Each row has an animated bar, a
 * value and a signed difference against the comparison chosen by ComparisonType. SentChart gets
 * the differences from diffValue and diffValueFloat, then measures the widest difference string.
 * It gives every SingleLineChart row that width as a minimum, so the difference column lines up.
 * Each row grows its bar from zero, and delays of 0, 100 and 200 ms make the rows start one after
 * another.
 */
package reporting

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import app.design.shimmer
import app.format.formatCompact
import ui.theme.RiseTheme
import ui.theme.ColorPalette

/**
 * A missing comparison value gives a null difference, while a missing current value counts as zero
 * in the subtraction. Industry rates and previous values are read only when compareMetrics selects
 * them.
 */
@Composable
fun SentChart(
    isLoading: Boolean,
    totalCount: Long?,
    sentCount: Long?,
    openRate: Float?,
    industryOpenRate: Float?,
        previousSentCount: Long?,
        clickRate: Float?,
        industryClickRate: Float?,
        previousClickRate: Float?,
        replyRate: Float?,
        industryReplyRate: Float?,
        previousReplyRate: Float?,
    compareMetrics: ComparisonType,
    modifier: Modifier = Modifier,
) {
    // Industry is the only case where the first row's difference is a rate instead of a count.
    // This flag picks its format here and also sets isPositiveDiffGood below, which
    // SingleLineChart uses to pick the same format again.
    val containsIndustryComp = compareMetrics == ComparisonType.Industry
    // The first row's difference changes meaning. For PreviousPeriod or PreviousYear it is
    // sentCount minus previousSentCount, and for Industry it is openRate minus industryOpenRate.
    val openRateDiff = diffValue(compareMetrics, openRate, sentCount, industryOpenRate, previousSentCount)
    val clickRateDiff = diffValueFloat(compareMetrics, clickRate, industryClickRate, previousClickRate)
    val replyRateDiff = diffValueFloat(compareMetrics, replyRate, industryReplyRate, previousReplyRate)

    // These strings are built only to be measured. SingleLineChart formats the difference again
    // itself, so both formatting choices must stay in step or the measured width will not fit the
    // text shown.
    val diffStringSent = if (containsIndustryComp) {
        openRateDiff.toSignedOneDecimalString()
    } else {
        openRateDiff.toSignedCompactCount()
    }
    val diffStringInteract = clickRateDiff.toSignedOneDecimalString()
    val diffStringFeedback = replyRateDiff.toSignedOneDecimalString()

    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    val textStyle = RiseTheme.typography.labelLarge

    // Compute longest width
    val longestWidthPx =
       maxOf(
           textMeasurer.measure(diffStringSent, textStyle, maxLines = 1).size.width,
       maxOf(
           textMeasurer.measure(diffStringInteract, textStyle, maxLines = 1).size.width,
           textMeasurer.measure(diffStringFeedback, textStyle, maxLines = 1).size.width
       )
    )

    // The widest of the three strings, in pixels, is turned into dp and becomes each row's minimum
    // diff width. For example, with "+3.5", "-12.0" and "+0.4", all three boxes take the width of
    // "-12.0", so their right edges align.
    val longestWidthDp = with(density) { longestWidthPx.toDp() }

    // Bar widths come from the rates, so the first bar's length follows openRate even though that
    // row's value shows sentCount.
    val normalSentRate = openRate.percentToWidth()
    val normalClickRate = clickRate.percentToWidth()
    val normalReplyRate = replyRate.percentToWidth()

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Absolute.spacedBy(RiseTheme.spacing.medium),
    ) {
        SingleLineChart(
            label = stringResource(R.string.sent_number),
            value = sentCount.formatCompact(),
            chartSize = normalSentRate,
            diffValue = openRateDiff,
            chartColor = ColorPalette.chartPrimary,
            isPositiveDiffGood = containsIndustryComp,
            animationDelayLength = 0,
            modifier = Modifier
                .testTag(stringResource(R.string.sent_number_tag))
                .shimmer(isLoading = isLoading, durationMillis = 500),
            diffTextBoxSize = Modifier
                .padding(RiseTheme.spacing.small)
                .widthIn(min = longestWidthDp),
        )
        SingleLineChart(
            label = stringResource(R.string.open_rate),
            value = formatPercent(clickRate) + "%",
            chartSize = normalClickRate,
            diffValue = clickRateDiff,
            chartColor = ColorPalette.chartSecondary,
            isPositiveDiffGood = true,
            animationDelayLength = 100,
            modifier = Modifier
                .testTag(stringResource(R.string.open_rate_tag))
                .shimmer(isLoading = isLoading, durationMillis = 500),
            diffTextBoxSize = Modifier
                .padding(RiseTheme.spacing.small)
                .widthIn(min = longestWidthDp),
        )
        SingleLineChart(
            label = stringResource(R.string.reply_rate),
            value = formatPercent(replyRate) + "%",
            chartSize = normalReplyRate,
            diffValue = replyRateDiff,
            chartColor = ColorPalette.chartPrimary,
            isPositiveDiffGood = true,
            animationDelayLength = 200,
            modifier = Modifier
                .testTag(stringResource(R.string.reply_rate_tag))
                .shimmer(isLoading = isLoading, durationMillis = 500),
            diffTextBoxSize = Modifier
                .padding(RiseTheme.spacing.small)
                .widthIn(min = longestWidthDp),
        )
    }

}

@Composable
private fun SingleLineChart(
    label: String,
    value: String,
    chartSize: Float,
    diffValue: Float?,
    chartColor: Color,
    isPositiveDiffGood: Boolean,
    modifier: Modifier = Modifier,
    diffTextBoxSize: Modifier = Modifier,
    animationDurationLength: Int = 850,
    animationDelayLength: Int = 0,
) {
    // The value starts at zero, so the first frame draws an empty bar. The effect below then sets
    // the target to chartSize, and the bar grows from zero instead of appearing at full width.
    var animatedSize by remember { mutableFloatStateOf(0f) }

    // This is keyed on chartSize, so a new fraction reruns the effect and the bar animates from
    // its current width to the new one.
    LaunchedEffect(chartSize) {
        animatedSize = chartSize
    }

    // Each new target waits animationDelayLength ms, then tweens over animationDurationLength ms,
    // which is 850 by default.
    val widthAnimation by animateFloatAsState(
        targetValue = animatedSize,
        animationSpec = tween(
            durationMillis = animationDurationLength,
            delayMillis = animationDelayLength
        ),
        label = "chartWidthAnimation",
    )

    Column(
        verticalArrangement = Arrangement.Top,
        modifier = modifier.fillMaxWidth(),
    ) {
        Text(
            text = label,
            style = RiseTheme.typography.bodySmall,
            color = Color.Black,
            fontWeight = FontWeight.Medium,
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight gives the bar area whatever width the difference text leaves free. The
            // bar's fraction is measured against that remaining width, not the whole row.
            Box(Modifier.weight(1f)) {
                // The bar takes the height of the value text shown at its end
                Box(Modifier.height(IntrinsicSize.Min)) {
                    // The bar is drawn before the text, so the value sits on top of it at the
                    // right end, whatever the bar's length.
                    Spacer(
                        Modifier
                            .align(Alignment.CenterStart)
                            .fillMaxWidth(widthAnimation)
                            .fillMaxHeight()
                            .background(
                                color = chartColor,
                                shape = CircleShape
                            ),
                    )
                    Text(
                        text = value,
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(vertical = RiseTheme.spacing.extraSmall, horizontal = RiseTheme.spacing.medium)
                            .testTag(stringResource(R.string.chart_value_tag)),
                        style = RiseTheme.typography.labelLarge,
                        color = Color.Black,
                    )
                }
            }
            // isPositiveDiffGood also acts as a format switch. True gives a signed value with one
            // decimal, and false gives the compact count used for the sent-count difference.
            val diffFloatToString = if (isPositiveDiffGood) {diffValue.toSignedOneDecimalString()} else {diffValue.toSignedCompactCount()}
            // The colour comes only from diffValue through toChangeColor; isPositiveDiffGood plays
            // no part in it.
            Text(
                text = diffFloatToString,
                modifier = diffTextBoxSize.testTag(stringResource(R.string.chart_diff_tag)),
                maxLines = 1,
                color = diffValue.toChangeColor(),
                textAlign = TextAlign.Right,
                style = RiseTheme.typography.labelLarge,
            )
        }
    }
}

/**
 * Returns null when the selected comparison value is missing. For example, sentCount 1200 with
 * previousSentCount 1000 gives 200f, and a null sentCount with 1000 gives -1000f.
 */
private fun diffValue(dropdownOption: ComparisonType, rate: Float?, value: Long?, industryRate: Float?, previousValue: Long?): Float? {
    return when(dropdownOption) {
        // PreviousPeriod and PreviousYear subtract the same previousValue; the caller decides
        // which period it covers.
        ComparisonType.PreviousPeriod -> previousValue?.let {(value ?: 0) - it}?.toFloat()
        ComparisonType.PreviousYear -> previousValue?.let {(value ?: 0) - it}?.toFloat()
        // rate is used only in this branch. For example, 42f against an industry rate of 38.5f
        // gives 3.5f.
        ComparisonType.Industry -> industryRate?.let {(rate ?: 0f) - it }
    }
}

/**
 * Follows the same rules as diffValue, but every operand is a rate, so no Long conversion is
 * needed. For example, a click rate of 2.1f against 3.0f gives about -0.9f.
 */
private fun diffValueFloat(dropdownOption: ComparisonType, rate: Float?, industryRate: Float?, previousRate: Float?): Float? {
    return when(dropdownOption) {
        ComparisonType.PreviousPeriod -> previousRate?.let {(rate ?: 0f) - it }
        ComparisonType.PreviousYear -> previousRate?.let {(rate ?: 0f) - it }
        ComparisonType.Industry -> industryRate?.let {(rate ?: 0f) - it }
    }
}
