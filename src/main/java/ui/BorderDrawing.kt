package ui

import app.editor.toComposeColor
import app.layout.BorderStyle
import app.layout.Spacing
import app.layout.TextBlock
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.foundation.border
import kotlin.math.roundToInt

/**
 * Apply a text block border to this modifier. Solid borders use the standard
 * border modifier; dashed and dotted ones are drawn over the content.
 */
public fun Modifier.withBorder(
    border: TextBlock.BlockBorder?,
): Modifier {
    // A missing, hidden or zero-width border adds no drawing, so the modifier comes back
    // unchanged.
    if (border == null || !border.display || border.width <= 0) return this
    val colour = border.color.toComposeColor()
    // The border width is taken as dp, so it scales with screen density.
    val strokeWidth = border.width.dp
    return when (border.style) {
        BorderStyle.SOLID -> this.border(strokeWidth, colour)
        BorderStyle.DASHED -> withDashedBorder(strokeWidth, colour)
        BorderStyle.DOTTED -> withDottedBorder(strokeWidth, colour)
        // No style: leave the modifier unchanged.
        else -> this
    }
}

public fun Modifier.withBorderState(
    state: ButtonComponentState,
): Modifier {
    val border = state.border
    if (!border.display) return this
    if (border.width <= 0) return this
    val strokeWidth = border.width.dp
    // The border's own radius wins over the component's.
    val radius = if (border.cornerRadius > 0) border.cornerRadius else state.cornerRadius
    val cornerDp = if (radius > 0) radius.dp else 0.dp
    val radii = CornerRadiiDp(cornerDp, cornerDp, cornerDp, cornerDp)
    // Square corners with a dashed or dotted style use the per-side segment drawing. Every other
    // square-cornered case draws a plain inline path with all radii zero.
    if (!radii.hasNonZeroRadius()) return when (border.style ?: BorderStyle.defaultStyle()) {
        BorderStyle.DASHED -> withDashedBorder(strokeWidth, border.color.toComposeColor())
        BorderStyle.DOTTED -> withDottedBorder(strokeWidth, border.color.toComposeColor())
        else -> withStyledBorder(strokeWidth, border.color.toComposeColor(), BorderStyle.defaultStyle(), CornerRadiiDp(0.dp, 0.dp, 0.dp, 0.dp), true)
    }
    // Rounded corners draw the border on the path, inset by half the stroke, so it stays inside
    // the bounds.
    return withStyledBorder(strokeWidth, border.color.toComposeColor(), border.style, radii, true)
}

/**
 * Dash layout for one side of [length]: dashes of [desired] length with gaps of at
 * least [minGap], one dash at each end.
 * Returns (number of dashes, gap between dashes).
 */
private fun dashLayout(
    length: Float,
    desired: Float,
    minGap: Float,
): Pair<Int, Float> {
    // For example, length 100, desired 4 and minGap 6 give n = 10 and gap = (100 - 40) / 9 ≈ 6.67.
    var n = maxOf(2, (length / (desired + minGap)).roundToInt())
    var gap = (length - n * desired) / (n - 1)
    // Drop dashes until the gap is wide enough, keeping at least two.
    while (gap < minGap && n > 2) {
        n -= 1
        gap = (length - n * desired) / (n - 1)
    }
    return n to gap
}

/**
 * Evenly-spaced dot layout for a single side of [length].
 * Returns (number of dot centres including both ends, gap between
 * centres). At least two dots are placed on a side.
 */
private fun dotLayout(
    length: Float,
    desired: Float,
): Pair<Int, Float> {
    // For example, length 96 and desired 8 give 13 dots spaced 8 apart. n is always at least 2, so
    // the else branch never divides by zero.
    val n = maxOf(2, (length / desired).roundToInt() + 1)
    val gap = if (n > 1) length / (n - 1) else length
    return n to gap
}

/**
 * Dashed border drawn as square-capped line segments along each side,
 * half a stroke inside the bounds.
 */
private fun Modifier.withDashedBorder(
    strokeWidth: Dp,
    colour: Color,
): Modifier = drawWithContent {
    drawContent()
    val strokePx = strokeWidth.toPx()
    if (strokePx <= 0f) return@drawWithContent

    // The centre line sits half a stroke in, so the outer edge of the stroke meets the bounds.
    // Each side is size - strokePx long.
    val inset = strokePx / 2f
    val width = size.width - inset
    val height = size.height - inset
    val minGap = 1.5f * strokePx

    val (hN, hGap) = dashLayout(width - inset, strokePx, minGap)
    val (vN, vGap) = dashLayout(height - inset, strokePx, minGap)

    // Top side, left to right.
    var start = inset
    repeat(hN) {
        // minOf keeps the last dash from running past the far end of the side.
        val end = minOf(width, start + strokePx)
        drawHorizontalSegment(colour, strokePx, inset, start, end)
        start = end + hGap
    }
    // Bottom side, right to left.
    start = width
    repeat(hN) {
        val end = maxOf(inset, start - strokePx)
        drawHorizontalSegment(colour, strokePx, height, end, start)
        start = end - hGap
    }
    // Right side, top to bottom.
    start = inset
    repeat(vN) {
        val end = minOf(height, start + strokePx)
        drawVerticalSegment(colour, strokePx, width, start, end)
        start = end + vGap
    }
    // Left side, bottom to top.
    start = height
    repeat(vN) {
        val end = maxOf(inset, start - strokePx)
        drawVerticalSegment(colour, strokePx, inset, end, start)
        start = end - vGap
    }
}

/**
 * Dotted border drawn as circles of half the stroke width along each side;
 * the corner dots are drawn by the top and bottom rows only.
 */
private fun Modifier.withDottedBorder(
    strokeWidth: Dp,
    colour: Color,
): Modifier = drawWithContent {
    drawContent()
    val strokePx = strokeWidth.toPx()
    if (strokePx <= 0f) return@drawWithContent

    val inset = strokePx / 2f
    val width = size.width - inset
    val height = size.height - inset
    val dotPitch = strokePx * 2f

    val (hN, hGap) = dotLayout(width - inset, dotPitch)
    val (vN, vGap) = dotLayout(height - inset, dotPitch)
    for (i in 0 until hN) {
        val x = inset + i * hGap
        drawCircle(colour, inset, Offset(x, inset))
        drawCircle(colour, inset, Offset(x, height))
    }

    // The first and last index are skipped because the top and bottom rows already drew the corner
    // dots.
    for (i in 1 until vN - 1) {
        val y = inset + i * vGap
        drawCircle(colour, inset, Offset(inset, y))
        drawCircle(colour, inset, Offset(width, y))
    }
}

private fun DrawScope.drawHorizontalSegment(colour: Color, strokeWidth: Float, y: Float, startX: Float, endX: Float) {
    drawLine(colour, Offset(startX, y), Offset(endX, y), strokeWidth, StrokeCap.Square)
}

private fun DrawScope.drawVerticalSegment(colour: Color, strokeWidth: Float, x: Float, startY: Float, endY: Float) {
    drawLine(colour, Offset(x, startY), Offset(x, endY), strokeWidth, StrokeCap.Square)
}

/**
 * Border around an image: corner radii are widened by half the border width
 * and the padding, then the border is drawn outside the bounds.
 */
public fun Modifier.withOutlineBorder(
    state: ImageComponentState,
): Modifier {
    val border = state.border
    if (border != null && border.display && border.width > 0) {
        val strokeWidth = border.width.dp
        val cornerRadii = state.cornerRadius
        // Padding is normalised to four edges. Any other spacing type counts as no padding.
        val padding: Spacing.Edges = when (state.padding) {
            is Spacing.Edges -> state.padding as Spacing.Edges
            is Spacing.Sides -> Spacing.Edges(
                top = (state.padding as Spacing.Sides).vertical,
                left = (state.padding as Spacing.Sides).horizontal,
                right = (state.padding as Spacing.Sides).horizontal,
                bottom = (state.padding as Spacing.Sides).vertical,
            )
            else -> Spacing.Edges(0, 0, 0, 0)
        }
        // A positive radius is widened so the curve follows the outside of the padding and stroke.
        // For example, radius 8, border 4 and top padding 10 give 8 + 2 + 10 = 20dp.
        val radii = CornerRadiiDp(
            topLeft = if (cornerRadii.topLeft > 0.0) {
                (cornerRadii.topLeft + border.width / 2.0 + padding.top).dp
            } else 0.dp, // No compensation if corner radius <= 0
            topRight = if (cornerRadii.topRight > 0.0) {
                (cornerRadii.topRight + border.width / 2.0 + padding.top).dp
            } else 0.dp, // No compensation if corner radius <= 0
            bottomRight = if (cornerRadii.bottomRight > 0.0) {
                (cornerRadii.bottomRight + border.width / 2.0 + padding.bottom).dp
            } else 0.dp, // No compensation if corner radius <= 0
            bottomLeft = if (cornerRadii.bottomLeft > 0.0) {
                (cornerRadii.bottomLeft + border.width / 2.0 + padding.bottom).dp
            } else 0.dp, // No compensation if corner radius <= 0
        )
        if (!radii.hasNonZeroRadius()) return when (border.style ?: BorderStyle.defaultStyle()) {
            BorderStyle.DASHED -> withDashedBorder(strokeWidth, border.color.toComposeColor())
            BorderStyle.DOTTED -> withDottedBorder(strokeWidth, border.color.toComposeColor())
            else -> withStyledBorder(strokeWidth, border.color.toComposeColor(), BorderStyle.defaultStyle(), CornerRadiiDp(0.dp, 0.dp, 0.dp, 0.dp))
        }
        // This call is not inline, so the border is drawn half a stroke outside the bounds.
        return withStyledBorder(strokeWidth, border.color.toComposeColor(), border.style, radii)
    }
    return this
}

/** Rounded rect grown by [inset] on every side, with each corner's own radius. */
private fun roundRectOutline(drawScope: DrawScope, inset: Float, cornerRadii: CornerRadiiDp): RoundRect {
    val width = drawScope.size.width
    val height = drawScope.size.height
    val topLeft = cornerRadii.topLeft.toPx(drawScope)
    val topRight = cornerRadii.topRight.toPx(drawScope)
    val bottomRight = cornerRadii.bottomRight.toPx(drawScope)
    val bottomLeft = cornerRadii.bottomLeft.toPx(drawScope)
    return RoundRect(
        left = -inset,
        top = -inset,
        right = width + inset,
        bottom = height + inset,
        topLeftCornerRadius = CornerRadius(topLeft, topLeft),
        topRightCornerRadius = CornerRadius(topRight, topRight),
        bottomRightCornerRadius = CornerRadius(bottomRight, bottomRight),
        bottomLeftCornerRadius = CornerRadius(bottomLeft, bottomLeft),
    )
}

/**
 * Rounded rect grown by [offset] on every side (a negative value shrinks it),
 * using the top-left radius for all corners. When shrinking, the radius is
 * reduced by the same amount.
 */
private fun DrawScope.roundRectInline(offset: Float, cornerRadii: CornerRadiiDp): RoundRect {
    val width = size.width
    val height = size.height
    // Only the top-left radius is read. The other three corners of the result copy it.
    val radius = cornerRadii.topLeft.toPxRadius(this)

    val cornerRadius = if (offset < 0f) {
        val inset = -offset
        CornerRadius(dashSpacing(inset, radius), dashSpacing(inset, radius))
    } else {
        CornerRadius(radius, radius)
    }

    return RoundRect(
        left = -offset,
        top = -offset,
        right = width + offset,
        bottom = height + offset,
        topLeftCornerRadius = cornerRadius,
        topRightCornerRadius = cornerRadius,
        bottomRightCornerRadius = cornerRadius,
        bottomLeftCornerRadius = cornerRadius,
    )
}

/** Border drawn as a stroked rounded-rect path, dashed or dotted through a path effect. */
private fun Modifier.withStyledBorder(
    strokeWidth: Dp,
    colour: Color,
    style: BorderStyle?,
    cornerRadii: CornerRadiiDp,
    isInline: Boolean = false,
): Modifier = drawWithContent {
    drawContent()
    val strokePx = strokeWidth.toPx()
    if (strokePx <= 0f) return@drawWithContent

    val halfStroke = strokePx / 2f
    val roundRect = if (isInline) {
        roundRectInline(-halfStroke, cornerRadii)
    } else {
        roundRectOutline(this, halfStroke, cornerRadii)
    }
    // Estimated length of the path, used to spread dashes and dots evenly.
    val perimeter = (roundRect.width + roundRect.height) * 2f -
            listOf(
                roundRect.topLeftCornerRadius.x,
                roundRect.topRightCornerRadius.x,
                roundRect.bottomRightCornerRadius.x,
                roundRect.bottomLeftCornerRadius.x,
            ).max() * 2f * 0.85840726f

    val stroke = when (style) {
        BorderStyle.DASHED -> {
            val dash = strokePx * 1.5f
            val gap = 2f * strokePx
            // There are at least four dashes. For example, perimeter 300 and stroke 4 give dash 6,
            // base gap 8 and 21 dashes. The gap widens to (300 - 126) / 21 ≈ 8.29 so the dashes
            // fill the path.
            val dashCount = maxOf(4, (perimeter / (dash + gap)).toInt()).toFloat()
            Stroke(
                width = strokePx,
                cap = StrokeCap.Square,
                pathEffect = PathEffect.dashPathEffect(
                    floatArrayOf(dash, maxOf(gap, (perimeter - dash * dashCount) / dashCount))
                ),
            )
        }
        BorderStyle.DOTTED -> {
            // Near-zero dashes with round caps render as dots.
            val pitch = perimeter / maxOf(8, (perimeter / (strokePx * 1.5f)).toInt())
            Stroke(
                width = strokePx,
                cap = StrokeCap.Round,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(0.001f, pitch - 0.001f)),
            )
        }
        else -> Stroke(width = strokePx)
    }

    val path = Path()
    path.addRoundRect(roundRect)
    drawPath(path, colour, style = stroke)
}

/** Corner [radius] reduced by [inset], kept slightly above zero; zero when there is no radius. */
private fun dashSpacing(inset: Float, radius: Float): Float {
    if (radius <= 0f) return 0f

    // For example, radius 10 with inset 2 gives 8, while radius 1 with inset 2 gives 0.02 instead
    // of a negative value.
    return (radius - inset).coerceAtLeast(inset * 0.01f)
}

private fun Dp.toPxRadius(drawScope: DrawScope): Float = with(drawScope) { toPx() }
private fun Dp.toPx(drawScope: DrawScope): Float = with(drawScope) { toPx() }
