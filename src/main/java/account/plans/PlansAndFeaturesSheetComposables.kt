/*
 * Supplies lambda content for a lazy list's header and divider slots, plus two private layouts
 * that each show PlansAndFeaturesSheetHeader. The header slot is an empty spacer of fixed height;
 * the divider slot draws the sheet header with padding and a gap below it.
 */
package account.plans

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme.RiseTheme

/**
 * Internal composables for PlansAndFeaturesSheet.
 */
internal object PlansAndFeaturesSheetComposables {
    /**
     * The minimum height is applied before height, so the spacer is the small spacing tall but
     * never shorter than 42 dp.
     */
    val headerContent: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier
            .fillMaxWidth()
            .sizeIn(minHeight = 42.dp)
            .height(RiseTheme.spacing.small)
        )
    }

    /**
     * Draws the sheet header indented by the large spacing on both sides, then a medium-spacing
     * gap beneath it.
     */
    val dividerContent: @Composable LazyItemScope.() -> Unit = {
        PlansAndFeaturesSheetHeader(modifier = Modifier.padding(horizontal = RiseTheme.spacing.large))
        Spacer(Modifier.height(RiseTheme.spacing.medium))
    }

    private val sheetPlaceholderContent: @Composable () -> Unit = {
        PlansAndFeaturesSheetHeader()
    }

    /**
     * Column wraps a single header, matching the placeholder apart from the column layout.
     */
    private val sheetLayoutContent: @Composable () -> Unit = {
        Column {
            PlansAndFeaturesSheetHeader()
        }
    }
}
