/*
 * Provides shared layout pieces for reporting cards plus Float display helpers.
 * ContentCardForDatePeriod draws a bordered white card with caller content above a centered date
 * period selector, and StatsCardForDatePeriod puts a tagged description above its content. The
 * extensions turn nullable metrics into bar widths, change colors and strings, mapping null to
 * zero, a primary color or an empty string.
 */
package reporting

import android.icu.text.CompactDecimalFormat
import android.icu.text.NumberFormat
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.design.DateRangePreset
import app.design.datePeriodSelectorRow
import app.design.formatFloat
import java.util.Locale
import kotlin.math.absoluteValue
import kotlin.math.roundToInt
import ui.theme.RiseTheme

@Composable
fun ContentCardForDatePeriod(
    modifier: Modifier = Modifier,
    period: DateRangePreset? = null,
    onPeriodSelected: (DateRangePreset?) -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
       Card(
           modifier = modifier.fillMaxWidth(),
           colors = CardDefaults.cardColors(
               containerColor = Color.White,
           ),
           border = BorderStroke(1.dp, RiseTheme.colors.card.border)
       ) {
           Column(
               modifier = Modifier.padding(RiseTheme.spacing.medium)
           ) {
               // Content comes first, so the period selector is always the card's last row.
               content.invoke(this)
               datePeriodSelectorRow(
                   Modifier.align(Alignment.CenterHorizontally),
                   period,
                   onPeriodSelected
               )
           }
       }
   }

@Composable
fun ColumnScope.StatsCardForDatePeriod(
        description: AnnotatedString,
        content: @Composable ColumnScope.() -> Unit,
) {
    androidx.compose.material3.Text(
            text = description,
            modifier = Modifier.testTag(stringResource(R.string.stats_card_description_tag)),
            style = RiseTheme.typography.bodySmall,
            color = Color.Black
    )
    content.invoke(this)
}

@Composable
fun Float?.percentToWidth(): Float {
    // Scales a 0–100 percentage to a fraction: 45f gives 0.45, and null gives 0.
    return ((this ?: 0f) / 100f)
}

@Composable
fun Float?.toChangeColor(isPositiveAGoodThing: Boolean = true): Color {
    // Null and zero are matched before the sign checks. With isPositiveAGoodThing true, -3f is
    // error and 3f is primary; with it false, the reverse.
    return when {
        this == null -> RiseTheme.colors.text.primary
        this == 0f -> RiseTheme.colors.text.secondary
        this < 0f && isPositiveAGoodThing -> RiseTheme.colors.text.error
        this > 0f && !isPositiveAGoodThing -> RiseTheme.colors.text.error
        else -> RiseTheme.colors.text.primary
    }
}

@Composable
fun Float?.toCleanString(): String {
    // 3.0f prints as "3" and 3.5f as "3.5".
    return if (this == null) "" else if (this % 1 == 0f) this.toInt().toString() else this.toString()
}

fun Float?.toOneDecimalString(): String {
    // 2.345f becomes 23.45, rounds to 23, then 2.3 before formatting.
    return (this?.let { ((it * 10f).roundToInt() / 10f).formatFloat() }) ?: ""
}

fun Float?.toSignedOneDecimalString(): String {
    this?.let {
        // -0.04f rounds to 0.0, which is not below zero, so it gets a "+".
        val value = (it * 10f).roundToInt() / 10f
        return if (value < 0) {
            value.formatFloat()
        } else {
            "+" + value.formatFloat()
        }
    }
    return  ""
}

fun Float?.toSignedCompactCount(): String {
    if (this == null) return ""
    val rounded = this.roundToInt()
    // -0.4f also rounds to 0 and shows as "+0".
    if (rounded == 0) return "+0"

    val absolute = rounded.absoluteValue
    // Magnitudes of 10,000 or more use the locale's short compact form. The sign comes from
    // rounded, so -12345.6f formats 12346 and then gets a minus sign.
    val formatted = if (absolute >= 1_0000) {
        CompactDecimalFormat.getInstance(
            Locale.getDefault(),
            CompactDecimalFormat.CompactStyle.SHORT
        ).format(absolute)
    } else {
        NumberFormat.getInstance(Locale.getDefault()).format(absolute)
    }

    return if (rounded > 0) {
        "+$formatted"
    } else {
        "-$formatted"
    }
}
