/*
 * Draws one feature row: a title on the left, then one fixed-width cell per entry in values,
 * pushed to the trailing edge. FeatureItem picks each cell's content from the availability kind
 * and wraps it in FeatureItemValue, which shades the cell whose position equals checkedIndex. The
 * row's intrinsic height is passed down through fillMaxHeight, so every shaded cell spans the full
 * row height. Text values come from the caller's resolver, so this code never reads localized text
 * directly.
 */
package account.plans

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvevex.toolkit.R
import com.melvevex.toolkit.account.plans.models.FeatureAvailability
import com.melvevex.toolkit.account.plans.models.LocalizedText
import ui.theme.RiseTheme

@Composable
fun FeatureItem(
    title: String?,
    values: List<FeatureAvailability>,
    onResolveLocalizedText: (LocalizedText) -> String,
    modifier: Modifier = Modifier,
    checkedIndex: Int? = null,
    width: Dp = 160.dp
) {
    // IntrinsicSize.Max makes the row as tall as its tallest child, for example a three-line
    // title. The inner Row and each cell fill that height, so a shaded cell's background never
    // stops short.
    Row(
        modifier
            .height(IntrinsicSize.Max),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null title renders as empty text but still takes the full width. Text longer than
        // three lines is cut with an ellipsis, and the bottom padding adds to the row height.
        Text(
            title ?: "",
            modifier = Modifier
                .width(width)
                .padding(bottom = RiseTheme.spacing.medium),
            color = RiseTheme.colors.text.primary,
            fontSize = 11.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = RiseTheme.typography.body,
        )
        // The weighted spacer takes all leftover width, so the value cells sit against the
        // trailing edge however short the title is.
        Spacer(modifier = Modifier.weight(1f))
        Row(
            modifier = Modifier
                .fillMaxHeight(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Cells follow list order, and checkedIndex is matched by position: 1 shades the
            // second cell, while null or an index outside the list shades none. An empty list
            // draws no cells.
            values.forEachIndexed { index, value ->
                val checked = checkedIndex == index
                when (value) {
                    is FeatureAvailability.BooleanAvailability -> {
                        // A true value shows a check; a false value shows the same dot used for
                        // NotAvailable, so the two look alike.
                        if (value.value) {
                            FeatureItemValue(
                                checked = checked,
                                content = {
                                    Check(checked = checked)
                                }
                            )
                        } else {
                            FeatureItemValue(
                                checked = checked,
                                content = { Dot() }
                            )
                        }
                    }
                    is FeatureAvailability.TextAvailability -> {
                        val localized: String = onResolveLocalizedText(value.localizedText)
                        // The cell shows the resolver's string for this value, styled like the
                        // title.
                        FeatureItemValue(
                            checked = checked,
                            content = {
                                QuotaText(onResolveLocalizedText(value.localizedText), checked)
                            }
                        )
                    }
                    is FeatureAvailability.NotAvailable -> {
                        FeatureItemValue(
                            checked = checked,
                            content = { Dot() }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Each cell is 80dp wide whatever its content, with the content centred both ways. It gets the
 * accentLight background only when checked; otherwise the background is transparent.
 */
@Composable
private fun FeatureItemValue(
    checked: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    val colorResource = if (checked) RiseTheme.colors.bg.accentLight else Color.Transparent
    Column(
        modifier = modifier
            .background(colorResource)
            .width(80.dp)
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) { content() }
}

/**
 * The check is decorative (no content description), 16dp, and tinted accent when its cell is
 * checked, secondary otherwise.
 */
@Composable
private fun Check(checked: Boolean, modifier: Modifier = Modifier) {
    Icon(
        painter = painterResource(R.drawable.check),
        contentDescription = null,
        modifier = modifier.size(16.dp),
        tint = if (checked) RiseTheme.colors.text.accent else RiseTheme.colors.text.secondary
    )
}

/**
 * Internal, so other code in the module can reuse it. It is 6dp plus small spacing on each side,
 * tinted secondary at 60% alpha, and looks the same in checked and unchecked cells.
 */
@Composable
internal fun Dot(modifier: Modifier = Modifier) {
    Icon(
        painter = painterResource(R.drawable.dot),
        contentDescription = null,
        modifier = modifier
            .padding(RiseTheme.spacing.small)
            .size(6.dp),
        tint = RiseTheme.colors.text.secondary.copy(alpha = 0.6f)
    )
}

/**
 * Uses the title's 11sp, three-line, ellipsis settings. The colour is secondary when checked and
 * primary otherwise.
 */
@Composable
private fun QuotaText(text: String, checked: Boolean, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = if (checked) RiseTheme.colors.text.secondary else RiseTheme.colors.text.primary,
        fontSize = 11.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 3,
        style = RiseTheme.typography.body
    )
}
