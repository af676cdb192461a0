/*
 * Renders a plan comparison table: a header of plan names, then for each section a group row
 * followed by one row per feature, with one cell per plan. Plans whose name cannot be resolved are
 * dropped. Each feature's values are re-picked by their original plan index, so cells stay lined
 * up with the remaining header columns. The measured width of the container decides how wide the
 * feature column is, and the whole table scrolls sideways when the plan columns don't fit.
 */
package account.plans

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.melvevex.toolkit.account.plans.models.FeatureAvailability
import com.melvevex.toolkit.account.plans.models.LocalizedText
import com.melvevex.toolkit.account.plans.models.PlansFeaturesTable
import ui.theme.RiseTheme
import kotlin.collections.ArrayList

@Composable
fun FeaturesTable(
    dataTable: PlansFeaturesTable,
    onResolveLocalizedText: (LocalizedText) -> String?,
    modifier: Modifier = Modifier,
) {
    // Pairs each kept plan's original index with its resolved name. A null plan or a null name
    // drops the plan, so [A, null, C] becomes [(0, "A"), (2, "C")].
    val keptPlans = dataTable.plans.mapIndexedNotNull { index, plan ->
        plan?.name?.let(onResolveLocalizedText)?.let { name -> index to name }
    }
    val planNames = keptPlans.map { it.second }
    // The highlight survives only if no plan was dropped, because only then does an index into
    // plans equal an index into planNames. A -1 from indexOfFirst fails the indices check, and the
    // result becomes null.
    val highlightedPlanIndex = dataTable.plans.indexOfFirst { it?.highlighted == true }.takeIf {
        planNames.size == dataTable.plans.size && it in planNames.indices
    }
    val density = LocalDensity.current
    // This starts at 0.dp and is set after layout by onGloballyPositioned, which triggers
    // recomposition. On the first pass, totalWidth therefore falls back to featureColWidth.
    var widthDp by remember { mutableStateOf(0.dp) }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(RiseTheme.colors.bg.white)
            .onGloballyPositioned { coordinates ->
                widthDp = with(density) { coordinates.size.width.toDp() }
            }
    ) {
        val scrollState = rememberScrollState()
        val horizontalPadding = RiseTheme.spacing.medium
        val planColWidth = 80.dp
        // Example: for a 400.dp container with 3 plans, 400 - 240 = 160, and subtracting twice the
        // padding drops below 160. The value is coerced to 160.dp, and the row then needs
        // horizontal scrolling.
        val featureColWidth = 160.dp
        // Space left beside the plan columns, but never less than featureColWidth
        val totalWidth = (widthDp - (planColWidth * planNames.size) - (horizontalPadding * 2))
            .coerceAtLeast(featureColWidth)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(scrollState)
        ) {
            Column(
                modifier = Modifier
                    .background(RiseTheme.colors.bg.white)
                    .padding(horizontal = RiseTheme.spacing.medium, vertical = RiseTheme.spacing.small)
            ) {
                PlansHeader(
                    planNames = planNames,
                    byIndex = highlightedPlanIndex,
                    width = totalWidth
                )

                // A section is skipped together with all of its features if it is null, has no
                // features, or has a title that resolves to null or blank.
                dataTable.sections.forEach { section ->
                    section ?: return@forEach
                    if (section.features.isEmpty()) return@forEach

                    val sectionTitle = section.title
                        ?.let(onResolveLocalizedText)
                        ?.takeIf(String::isNotBlank)
                        ?: return@forEach
                    FeatureGroup(
                        name = sectionTitle,
                        selectedIndex = highlightedPlanIndex,
                        count = planNames.size,
                        width = totalWidth,
                    )

                    // Features are skipped one by one when their title resolves to null or blank,
                    // while the rest of the section still renders.
                    section.features.forEach { feature ->
                        val featureTitle = feature.title
                            ?.let(onResolveLocalizedText)
                            ?.takeIf(String::isNotBlank)
                            ?: return@forEach
                        FeatureItem(
                            title = featureTitle,
                            values = feature.values.padWithEmptyFeatures(dataTable.plans.size)
                                .let { all -> keptPlans.map { all[it.first] } }
                                .map { it ?: FeatureAvailability.NotAvailable },
                            onResolveLocalizedText = { onResolveLocalizedText(it).orEmpty() },
                            checkedIndex = highlightedPlanIndex,
                            width = totalWidth,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Returns the receiver unchanged when it already has at least countWithEmptyFeatures entries. This
 * includes a count of zero or less. Otherwise it appends NotAvailable entries to reach that count.
 */
private fun List<FeatureAvailability?>.padWithEmptyFeatures(
    countWithEmptyFeatures: Int,
): List<FeatureAvailability?> {
    val difference = countWithEmptyFeatures - size
    if (difference <= 0) return this

    // The list is presized to the exact number of missing entries before filling.
    val padding = ArrayList<FeatureAvailability?>(difference).apply {
        repeat(difference) { add(FeatureAvailability.NotAvailable) }
    }
    return this + padding
}
