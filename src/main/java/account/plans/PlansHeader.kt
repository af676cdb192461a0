/*
 * Draws a header row that places one fixed-width column per plan name at the end of the row and
 * highlights the plan chosen by `byIndex`. `PlansHeader` puts a spacer of the given width first,
 * then a flexible gap, then the plan columns. Each plan column wraps a `PlanItem`. The highlighted
 * column gets `byColor` behind it with rounded top corners, and its label shows the diamond icon.
 */
package account.plans

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvevex.toolkit.R
import ui.theme.DiamondIconColor
import ui.theme.RiseTheme

/**
 * Draws one plan name below a 12 dp slot that holds the diamond icon or an empty spacer.
 */
@Composable
private fun PlanItem(
    name: String,
    modifier: Modifier = Modifier,
    hasDiamond: Boolean = false,
) = Column(
    modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
) {
    if (hasDiamond) {
        Icon(
            painterResource(R.drawable.diamond),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = DiamondIconColor,
        )
    } else {
        // Keeps the text aligned with items that show the diamond
        Spacer(Modifier.height(12.dp))
    }

    Text(
        name,
        color = RiseTheme.colors.text.primary,
        fontSize = 11.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Start,
    )
}

/**
 * If `byIndex` is null or matches no position, no column is highlighted. For example, `byIndex =
 * 1` with three names highlights the second column.
 */
@Composable
fun PlansHeader(
    planNames: List<String>,
    modifier: Modifier = Modifier,
    byIndex: Int? = null,
    byColor: Color = RiseTheme.colors.bg.accentLight,
    width: Dp = 160.dp,
) = Row(modifier.height(IntrinsicSize.Min)) {
    // The bottom padding gives this spacer a minimum height, which counts toward the row's
    // intrinsic height.
    Spacer(
        Modifier
            .width(width)
            .padding(bottom = RiseTheme.spacing.medium),
    )

    // Takes all leftover width, so the plan columns sit at the end of the row.
    Spacer(Modifier.weight(1f))

    Row(
        modifier = Modifier.fillMaxHeight(),
    ) {
        planNames.forEachIndexed { i, name ->
            val isSelected = byIndex != null && i == byIndex
            val color = if (isSelected) byColor else Color.Transparent

            // The background comes before the padding so the highlight also covers the top
            // padding. `fillMaxHeight` lets each column stretch to the row's intrinsic height, so
            // all columns share one height.
            Column(
                Modifier
                    .background(color, RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp))
                    .padding(top = RiseTheme.spacing.medium)
                    .width(80.dp)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                PlanItem(name, hasDiamond = isSelected)
            }
        }
    }
}
