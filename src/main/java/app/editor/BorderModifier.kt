package app.editor

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import kotlin.math.ceil
import kotlin.math.min

/**
 * Shared by every dashed border and only read here.
 */
private val dashIntervals = floatArrayOf(10f, 10f)

/**
 * Draws a border around the content.
 * @param all a specification of the border
 * @param shape shape of the border outline
 */
fun Modifier.border(all: Border, shape: Shape = RectangleShape): Modifier =
    drawWithCache { drawBorderWithCache(all, shape, this) }

private fun drawBorderWithCache(
    border: Border,
    shape: Shape,
    drawWithCache: CacheDrawScope
): DrawResult =
    drawWithCache.onDrawWithContent { drawBorderContent(border, shape, this) }

private fun drawBorderContent(
    border: Border,
    shape: Shape,
    scope: ContentDrawScope
) {
    scope.drawContent()

    val outlineWidth =
        when (border.width) {
            // This width always maps to an outline of exactly 1.
            Dp.Hairline -> 1f
            else -> ceil(with(scope) { border.width.toPx() }).toFloat()
        }

    // Caps the outline at half of scope.size.minDimension, rounded up: with 7 the cap is 4, so an outline
    // of 10 shrinks to 4.
    val strokeWidth = min(outlineWidth, ceil(scope.size.minDimension / 2).toFloat())

    // Nothing to draw when the border or the size collapses to zero
    if (strokeWidth == 0f) return

    val localLayoutDirection = scope.layoutDirection
    val outline = shape.createOutline(scope.size, localLayoutDirection, scope)

    val path =
        when (outline) {
            is Outline.Rectangle -> {
                val rectPath = Path()
                rectPath.addRect(outline.rect)
                rectPath
            }
            is Outline.Rounded -> {
                val roundRectPath = Path()
                roundRectPath.addRoundRect(outline.roundRect)
                roundRectPath
            }
            is Outline.Generic -> {
                val genericPath = Path()
                genericPath.addPath(outline.path)
                genericPath
            }
        }

    val pathEffect =
        when (border.style) {
            // Any style other than DASHED draws with no path effect.
            Border.BorderStyle.DASHED -> PathEffect.dashPathEffect(dashIntervals)
            else -> null
        }

    scope.drawPath(
        path = path,
        color = border.color,
        style = Stroke(strokeWidth, pathEffect = pathEffect)
    )
}
