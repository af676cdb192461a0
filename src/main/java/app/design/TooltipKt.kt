/*
 * Shows a persistent Material3 tooltip over an anchor composable and ties it to the caller's
 * visible flag. The tooltip itself is a white rounded card with a title and body, plus a small
 * downward triangle beneath it. Tooltip turns changes to visible into show or dismiss calls on
 * TooltipState and reports hides through onDismiss. TooltipContent lays out the fixed-size card
 * and then TriangleArrow, which is shifted right by arrowOffset. The two effects share
 * persistentShown, so onDismiss follows only a tooltip that was actually shown.
 */
package app.design

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.RiseTheme
import theme.semiBold

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Tooltip(
    modifier: Modifier = Modifier,
    tooltipTextTitle: String,
    tooltipTextBody: String,
    arrowOffset: Dp = 16.dp,
    contentWidth: Dp = 355.dp,
    contentHeight: Dp = 95.dp,
    startPadding: Dp = 40.dp,
    endPadding: Dp = 30.dp,
    anchor: @Composable () -> Unit,
    visible: Boolean,
    onClick: () -> Unit,
    onDismiss: () -> Unit = {},
    testTag: String? = null
) {
    // A persistent tooltip stays on screen until it is dismissed instead of hiding after a
    // timeout.
    val tooltipState = rememberTooltipState(isPersistent = true)
    // Tracks whether the tooltip was shown, so onDismiss fires only after a real show
    val persistentShown = remember { mutableStateOf(visible) }

    // Keyed on visible, this effect restarts on every flip. A restart cancels any show() still
    // suspended from the previous run.
    LaunchedEffect(visible) {
        if (!visible) {
            tooltipState.dismiss()
        } else {
            // Set before show(): a persistent show suspends until the tooltip is dismissed, and
            // then ends by cancellation.
            persistentShown.value = true
            tooltipState.show()
        }
    }

    // Keyed on isVisible, so it reacts to any hide: an outside tap, an anchor click or visible
    // turning false. When visible starts false, persistentShown starts false, so the first
    // composition does not call onDismiss. Clearing the flag before the callback keeps a later
    // recomposition from reporting the same dismissal twice.
    LaunchedEffect(tooltipState.isVisible) {
        if (!tooltipState.isVisible && persistentShown.value) {
            persistentShown.value = false
            onDismiss()
        }
    }

    TooltipBox(
        positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
        tooltip = {
            TooltipContent(
                title = tooltipTextTitle,
                body = tooltipTextBody,
                arrowOffset = arrowOffset,
                contentWidth = contentWidth,
                contentHeight = contentHeight,
                startPadding = startPadding,
                endPadding = endPadding
            )
        },
        state = tooltipState,
        modifier = modifier
    ) {
        Box(
            modifier = Modifier
                .then(testTag?.let { Modifier.testTag(it) } ?: Modifier)
                .clickable {
                    // dismiss() only changes state, so onClick runs first. onDismiss follows
                    // later, when the isVisible effect reruns after recomposition.
                    tooltipState.dismiss() // Dismiss tooltip on click
                    onClick()
                }) {
            anchor()
        }
    }
}

@Composable
fun TooltipContent(
    title: String,
    body: String,
    modifier: Modifier = Modifier,
    arrowOffset: Dp = 16.dp,
    contentWidth: Dp,
    contentHeight: Dp,
    startPadding: Dp = 16.dp,
    endPadding: Dp = 16.dp
) {
    // The start and end padding inset the card inside the tooltip popup. Tooltip passes its own
    // defaults of 40dp and 30dp rather than the 16dp defaults here.
    Box(
        modifier = modifier
            .padding(start = startPadding, end = endPadding)
            .wrapContentHeight(),
    ) {
        Column(
            horizontalAlignment = Alignment.Start
        ) {
            // The card size is fixed. Modifier.shadow clips by default when elevation is above
            // zero, so text that overflows is cut at the rounded outline. The shadow comes before
            // the background so both use the same 12dp shape.
            Box(
                modifier = Modifier
                    .width(contentWidth)
                    .height(contentHeight)
                    .shadow(
                        elevation = 12.dp,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(12.dp)
                    )
            ) {
                Column(
                    modifier = Modifier.padding(
                        vertical = 8.dp,
                        horizontal = 12.dp
                    )
                ) {
                    Text(
                        text = title,
                        color = RiseTheme.colors.text.primary,
                        style = RiseTheme.typography.small.semiBold()
                    )
                    Text(
                        text = body,
                        color = RiseTheme.colors.text.secondary,
                        style = RiseTheme.typography.small
                    )
                }
            }
            // Draw the triangle arrow below the tooltip body
            TriangleArrow(
                color = Color.White,
                offset = arrowOffset
            )
        }
    }
}

@Composable
fun TriangleArrow(
    color: Color,
    width: Dp = 16.dp,
    height: Dp = 8.dp,
    offset: Dp = 0.dp
) {
    // Padding is applied before size, so offset moves the whole arrow. For example, an offset of
    // 16dp with the default 16dp width covers 16 to 32dp from the card's left edge.
    Canvas(
        modifier = Modifier
            .padding(start = offset)
            .size(width = width, height = height)
    ) {
        // The path runs from top-left to bottom-middle to top-right, which makes a
        // downward-pointing triangle. At the default 16x8dp size, the tip sits 8dp across and 8dp
        // down.
        val path = Path().apply {
            moveTo(0f, 0f)
            lineTo(size.width / 2, size.height)
            lineTo(size.width, 0f)
            close()
        }
        drawPath(
            path = path,
            color = color
        )
    }
}
