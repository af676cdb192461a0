/*
 * Compose modifiers for editor blocks: an optional colour and image background, margin and padding
 * converted into dp, and a modifier for selectable blocks. The background path loads the image
 * with Coil inside an effect and keeps the bitmap in remembered state. The draw phase reads that
 * state, so a finished load triggers a repaint. The selectable path gives clickable blocks a tap
 * target with a minimum height and scrolls a selected block into view after a delay. It also
 * pulses a gradient frame around the selected block through an infinite alpha animation. The
 * public entry points wrap composable helpers in composed, so each use site keeps its own
 * remembered state.
 */
package app.editor

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import coil.imageLoader
import coil.request.ImageRequest
import app.layout.Background
import app.layout.Insets2
import app.layout.Spacing
import theme.selectionBorderColor
import app.compose.animatePlacement

/**
 * Colour and image source are the composed keys, so two such modifiers compare equal when the name
 * and both values match.
 */
@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.editorBackground(background: Background?): Modifier = composed(
    "com.example.newton.editor.background",
    background?.color,
    background?.image?.src,
) { backgroundComposed(background) }

@Composable
internal fun Modifier.backgroundComposed(
    background: Background?,
): Modifier {
    // With no background the chain is replaced by a bare Modifier, so no loading effect or draw
    // step is set up.
    return if (background == null) {
        Modifier
    } else {
        // Holds the last bitmap that loaded, cleared when the image is removed; it stays null
        // until a load succeeds.
        val drawCache = remember { mutableStateOf<ImageBitmap?>(null) }
        val context = LocalContext.current
        val loader = context.imageLoader
        val src = background.image?.src
        // Keyed on src, so a new source cancels any load still running and starts another, while
        // colour changes alone do not reload.
        LaunchedEffect(src) {
            if (src == null) {
                drawCache.value = null
                return@LaunchedEffect
            }
            val request = ImageRequest.Builder(context)
                .data(src)
                .build()
            // execute suspends until Coil finishes; a failed or empty result gives a null
            // drawable, and the earlier bitmap then stays on screen.
            val data = loader.execute(request).drawable
            val bitmap = data?.toBitmap()
            if (bitmap != null) {
                drawCache.value = bitmap.asImageBitmap()
            }
        }
        // The bitmap is read only inside the draw lambda, so when the state changes the block is
        // redrawn without being recomposed.
        drawWithCache { drawBackgroundWithCache(background, drawCache) }
    }
}

internal fun CacheDrawScope.drawBackgroundWithCache(
    background: Background,
    drawCache: MutableState<ImageBitmap?>,
): DrawResult = onDrawBehind { drawBackgroundBehind(background, drawCache) }

internal fun DrawScope.drawBackgroundBehind(
    background: Background,
    drawCache: MutableState<ImageBitmap?>,
) {
    // The colour fills the whole area first, so the image, when present, is painted on top of it.
    background.color?.let { drawRect(color = toComposeColor(it.value)) }
    drawCache.value?.let {
        // The image is scaled to the full area without keeping its aspect ratio, with sizes
        // truncated to whole pixels; a 120x40.7 area draws the image at 120x40.
        drawImage(image = it, dstSize = IntSize(size.width.toInt(), size.height.toInt()))
    }
}

/**
 * Insets values are taken as dp, for example left 4 becomes 4.dp of start padding.
 */
fun Modifier.applyMargin(margin: Insets2): Modifier = then(
    margin.run {
        when (this) {
            is Insets2.Edges -> Modifier.padding(
                left.dp,
                top.dp,
                right.dp,
                bottom.dp,
            )
        }
    },
)

/**
 * Spacing variants not matched below add no padding.
 */
fun Modifier.applyPadding(padding: Spacing): Modifier = then(
    padding.run {
        when (this) {
            is Spacing.Sides -> Modifier.padding(
                horizontal = horizontal.dp,
                vertical = vertical.dp,
            )
            is Spacing.Edges -> Modifier.padding(
                left.dp,
                top.dp,
                right.dp,
                bottom.dp,
            )
            is Spacing.BooleanSides -> {
                // Each true flag gives a fixed 8dp on that axis, so horizontal=true and
                // vertical=false pads 8dp left and right and nothing above or below.
                Modifier.padding(
                    horizontal = (if (horizontal) 8f else 0f).dp,
                    vertical = (if (vertical) 8f else 0f).dp,
                )
            }
            else -> Modifier
        }
    },
)

fun Modifier.selectableBlock(
    cpeid: String,
    clickable: (String) -> Boolean,
    isSelected: Boolean,
    clicked: (String) -> Unit = {},
    propertySource: InfiniteTransition? = null,
    highlightColor: Color,
    indexInParent: (String) -> Int,
): Modifier = composed {
    // composed gives each block its own BringIntoViewRequester and animation state.
    selectableBlockComposed(isSelected, indexInParent, cpeid, clickable, clicked, propertySource, highlightColor)
}

@Composable
internal fun Modifier.selectableBlockComposed(
    isSelected: Boolean,
    indexInParent: (String) -> Int,
    cpeid: String,
    clickable: (String) -> Boolean,
    clicked: (String) -> Unit,
    propertySource: InfiniteTransition?,
    highlightColor: Color,
): Modifier {
    val state = remember { BringIntoViewRequester() }
    // Keyed on the block's index as well, so a selected block that moves within its parent is
    // scrolled into view again, about 400 ms after the change.
    LaunchedEffect(isSelected, indexInParent(cpeid)) { SelectionHighlightDelay(isSelected, state) }
    val animatedModifier = this.animatePlacement()

    // Used as the minimum height in dp for clickable blocks.
    val width = 42
    val boxModifier = animatedModifier
        .run {
            // Only clickable blocks get the minimum height, the click handler, the bring-into-view
            // requester and the dashed border.
            if (clickable(cpeid)) {
                defaultMinSize(minHeight = width.dp)
                    .clickable { clicked(cpeid) }
                    .bringIntoViewRequester(state)
                    .border(Border(0.dp, selectionBorderColor, Border.BorderStyle.DASHED))
            } else {
                this
            }
        }
    // Highlight the selected block to indicate that it's selected
    val highlightModifier = if (isSelected) {
        // Alpha runs linearly from 1 down to 0.6 over 2 seconds and then back, forever; a shared
        // transition passed in by the caller drives several blocks from one clock, otherwise each
        // selected block remembers its own.
        val selectionColorAlpha = (propertySource ?: rememberInfiniteTransition(label = ""))
            .animateFloat(
                1f,
                0.6f,
                infiniteRepeatable(
                    tween(2_000, easing = LinearEasing),
                    RepeatMode.Reverse,
                ),
                "",
            )
        Modifier
            .drawSelectionBorder(highlightColor, selectionColorAlpha)
    } else {
        Modifier
    }
    // The highlight is chained last, so its frame is drawn after the block's content and on top of
    // it.
    return boxModifier.then(highlightModifier)
}

/**
 * Alpha is passed as State and read only while drawing, so each animation frame repaints without
 * recomposing.
 */
private fun Modifier.drawSelectionBorder(
    color: Color,
    alpha: State<Float>,
): Modifier {
    return this.drawWithCache {
        drawBorderWithContent(color, alpha)
    }
}

internal fun CacheDrawScope.drawBorderWithContent(
    color: Color,
    alpha: State<Float>,
): DrawResult {
    return onDrawWithContent {
        drawContent()
        // The frame is 8dp thick in pixels, for example 22 px at density 2.75.
        val dashLength = density * 8f
        drawBorderPath(color, alpha, dashLength)
    }
}

// Each edge is a trapezoid filled with a gradient that fades from the highlight colour inwards.
internal fun DrawScope.drawBorderPath(
    color: Color,
    alpha: State<Float>,
    dashLength: Float,
) {
    val width = this.size.width
    val height = this.size.height

    val topBrush = Brush.verticalGradient(
        0f to color,
        dashLength to Color.Transparent,
        endY = dashLength,
    )
    // A new Path starts at the origin, so this traces (0,0), (w,0), (w-d,d), (d,d); for a 100x40
    // box with d=22 the inner edge runs from (22,22) to (78,22).
    val top = Path().apply {
        lineTo(width, 0f)
        lineTo(width - dashLength, dashLength)
        lineTo(dashLength, dashLength)
        lineTo(0f, 0f)
    }
    drawPath(path = top, brush = topBrush, alpha = alpha.value)

    // The gradient runs inward from the right edge, from x=width to x=width-d, mirroring the top
    // brush.
    val rightBrush = Brush.horizontalGradient(
        0f to color,
        dashLength to Color.Transparent,
        startX = width,
        endX = width - dashLength,
    )
    // Same shape turned to the right edge: the outer side runs along x=width and the inner side
    // along x=width-d.
    val right = Path().apply {
        moveTo(width, 0f)
        lineTo(width, height)
        lineTo(width - dashLength, height - dashLength)
        lineTo(width - dashLength, dashLength)
        lineTo(width, 0f)
    }
    drawPath(path = right, brush = rightBrush, alpha = alpha.value)

    val bottomBrush = Brush.verticalGradient(
        0f to color,
        dashLength to Color.Transparent,
        startY = height,
        endY = height - dashLength,
    )
    // For a 100x40 box with d=22 this is (100,40), (0,40), (22,18), (78,18), the top trapezoid
    // mirrored.
    val bottom = Path().apply {
        moveTo(width, height)
        lineTo(0f, height)
        lineTo(dashLength, height - dashLength)
        lineTo(width - dashLength, height - dashLength)
        lineTo(width, height)
    }
    drawPath(path = bottom, brush = bottomBrush, alpha = alpha.value)

    val leftBrush = Brush.horizontalGradient(
        0f to color,
        dashLength to Color.Transparent,
        endX = dashLength,
    )
    // Starts at the origin like the top path and closes back to (0,0) along the left edge.
    val left = Path().apply {
        lineTo(dashLength, dashLength)
        lineTo(dashLength, height - dashLength)
        lineTo(0f, height)
        lineTo(0f, 0f)
    }
    drawPath(path = left, brush = leftBrush, alpha = alpha.value)
}
