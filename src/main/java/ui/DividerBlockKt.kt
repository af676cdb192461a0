/*
 * Renders an editor block for a divider component. DividerBlock collects the view model's selected
 * component id and, whenever a UI state emission mentions this block's cpeid, refreshes a captured
 * Divider state. It then hands that state to DividerBlockContent, with selection and clicks
 * delegated to the view model through selectableBlock. DividerBlockContent turns the divider
 * format into a stroke size and optional path effect, lays out a padded, aligned Box, and draws
 * one horizontal line on a Canvas whose width is a percentage of the box.
 */
package ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StampedPathEffectStyle
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melvevex.newton.editor.LocalEditorViewModel
import androidx.compose.ui.draw.clipToBounds
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import resources2.AppIds
import app.layout.Divider
import app.layout.HorizontalAlignment
import app.editor.toComposeColor
import app.editor.selectableBlock

@Composable
fun DividerBlock(cpeid: String, initialState: DividerComponentState) {
    val viewModel = LocalEditorViewModel.current

    // Stays null until the first emission, so the block shows as unselected before the view model
    // reports any selection.
    val selectedBlockId = produceState<String?>(null) {
        viewModel.liveState.map { it.selectedComponentId }.distinctUntilChanged().collect {
            value = it
        }
    }

    // Starts from initialState and only reads the component again when the emitted UI state
    // contains cpeid.
    val componentState = produceState(initialState) {
        viewModel.uiStateFlow.filter { cpeid in it }
            .collect {
                // If the lookup does not yield a Divider, the emission is skipped and the last
                // captured state stays shown.
                val component = viewModel.getComponent(cpeid) as? Divider
                    ?: return@collect
                value = component.captureState()
            }
    }

    DividerBlockContent(
        state = componentState.value,
        modifier = Modifier.testTag(stringResource(AppIds.dividerBlockTag)).selectableBlock(
            cpeid = cpeid,
            clickable = viewModel::canEditComponent,
            isSelected = selectedBlockId.value == cpeid,
            clicked = viewModel::selectComponent,
            highlightColor = MaterialTheme.colorScheme.primary,
            indexInParent = viewModel::getComponentIndex,
        )
    )
}
@Composable
fun DividerBlockContent(
    state: DividerComponentState,
    modifier: Modifier = Modifier
) {
    val (size, pathEffect) = when (val format = state.format) {
        is Divider.Format.Dashed -> {
            // Intervals are raw pixels while the stroke width is size in dp; for example, size 2
            // gives 12 px dashes with 6 px gaps.
            format.size to PathEffect.dashPathEffect(
                floatArrayOf(
                    (format.size * 6f),
                    (format.size * 3f)
                ),
                0f
            )
        }
        is Divider.Format.Dotted -> {
            // Each dot is a circle of diameter 2·size px, shifted up by its radius so it centers
            // on the line; advance 4·radius leaves a gap of one diameter, e.g. size 3 gives 6 px
            // dots every 12 px.
            val radius = format.size.toFloat()
            val stampPath = Path().apply {
                addOval(
                    Rect(
                        offset = Offset(0f, -radius),
                        size = Size(radius * 2f, radius * 2f)
                    )
                )
            }
            format.size to PathEffect.stampedPathEffect(
                shape = stampPath,
                advance = radius * 4f,
                phase = 0f,
                style = StampedPathEffectStyle.Rotate
            )
        }
        is Divider.Format.Solid -> {
            // A null path effect draws a continuous line.
            format.size to null
        }
    }

    // The Box keeps at least 42 dp of height; any alignment other than Left or Right centers the
    // line.
    Box(
        modifier = modifier
                .defaultMinSize(minHeight = 42.dp)
                .fillMaxWidth()
                .applyPadding(state.padding)
                .clipToBounds(),
        contentAlignment = when (state.alignment) {
            HorizontalAlignment.Left -> Alignment.CenterStart
            HorizontalAlignment.Right -> Alignment.CenterEnd
            else -> Alignment.Center
        }
    ) {
        // state.width is a percentage, e.g. 50 gives half the padded width; the canvas is exactly
        // as tall as the stroke.
        Canvas(
            modifier = Modifier
                .fillMaxWidth(fraction = state.width / 100f)
                .height(size.dp)
        ) {
            drawDivider(
                size = size,
                state = state,
                pathEffect = pathEffect
            )
        }
    }
}
private fun DrawScope.drawDivider(
    size: Int,
    state: DividerComponentState,
    pathEffect: PathEffect?
) {
    val strokeWidth = size.dp.toPx()
    // Placing the line at half the stroke width makes the stroke span the canvas from top to
    // bottom.
    val y = strokeWidth / 2f

    drawLine(
        color = state.color.toComposeColor(),
        start = Offset(0f, y),
        end = Offset(this.size.width, y),
        strokeWidth = strokeWidth,
        pathEffect = pathEffect
    )
}
/**
 * The horizontal flag adds 8 dp on both sides, while the vertical top and bottom values are used
 * directly as dp.
 */
private fun Modifier.applyPadding(padding: Divider.Padding): Modifier {
    return this.padding(
        start = if (padding.horizontal) 8.dp else 0.dp,
        end = if (padding.horizontal) 8.dp else 0.dp,
        top = padding.vertical.top.dp,
        bottom = padding.vertical.bottom.dp
    )
}
