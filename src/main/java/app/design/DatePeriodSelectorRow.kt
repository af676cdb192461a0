package app.design

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.theme.RiseTheme
import java.util.Locale

/** One chip per period; the chosen one is marked and a tap hands its period to onPeriodSelected. */
@Composable
fun datePeriodSelectorRow(
    modifier: Modifier,
    period: DateRangePreset?,
    onPeriodSelected: (DateRangePreset?) -> Unit,
) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(RiseTheme.spacing.small)) {
        DateRangePreset.entries.forEach { preset ->
            FilterChip(
                selected = preset == period,
                onClick = { onPeriodSelected(preset) },
                label = { Text(preset.getLabel()) },
            )
        }
    }
}

/** A rate with at most one decimal in the user's locale, e.g. 12.5f as "12.5" and 12f as "12". */
fun Float.formatFloat(): String = String.format(Locale.getDefault(), if (this % 1 == 0f) "%.0f" else "%.1f", this)
