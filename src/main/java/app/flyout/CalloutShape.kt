package app.flyout

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/**
 * A rectangle with rounded corners and a triangular arrow on the top or bottom edge. The arrow tip
 * sits at -arrowHeight or size.height + arrowHeight, outside the size given to createOutline, so
 * it is drawn beyond the layout bounds.
 */
internal class CalloutShape(
    private val cornerRadius: Dp,
    private val arrowWidth: Dp,
    private val arrowHeight: Dp,
    private val arrowPosition: ArrowPosition,
    private val anchorSize: Size
) : Shape {
    /*
     * Creates an outline from a generic path.
     *
     * This method creates the path guided by size, radius, arrow size, anchor size and arrowPosition.
     * The Dp values are converted to pixels.
     *
     * It traces the rectangle clockwise from the top-left corner and, on the side given by
     * arrowPosition, draws the arrow shifted horizontally by the anchor width.
     * Each corner is drawn as an arc bounded by a square of the radius size.
     * */
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline = with(density) {
        // These values are converted on every call with the current density, so the outline
        // follows density changes without a new shape.
        val radius = cornerRadius.toPx()
        val arrowSize = Size(arrowWidth.toPx(), arrowHeight.toPx())

        Outline.Generic(
            buildArrowPath(
                size,
                radius,
                arrowSize,
                anchorSize,
                arrowPosition
            )
        )
    }

    private fun buildArrowPath(
        size: Size,
        radius: Float,
        arrowSize: Size,
        anchorSize: Size,
        arrowPosition: ArrowPosition
    ): Path = Path().apply {
        reset()

        // Top-left Corner
        arcTo(
            Rect(
                left = 0f,
                top = 0f,
                right = radius,
                bottom = radius,
            ),
            startAngleDegrees = 180f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false,
        )

        // The arrow is centered at size.width / 2 + anchorSize.width. With width 200, arrow width
        // 20 and anchor width 0, the base runs from 90 to 110 and the tip is at 100. The base must
        // stay between radius and size.width - radius, or the edge line doubles back.
        if (arrowPosition == ArrowPosition.TOP) {
            lineTo(
                size.width / 2 - arrowSize.width / 2 + anchorSize.width,
                0f
            )
            lineTo(
                size.width / 2 + anchorSize.width,
                -arrowSize.height
            )
            lineTo(
                size.width / 2 + arrowSize.width / 2 + anchorSize.width,
                0f
            )
        }

        // Top-right Corner
        lineTo(
            size.width - radius,
            0f
        )
        // With forceMoveTo false, arcTo first draws a line to the arc's start. Each arc's square
        // is only radius wide, so the visible curve has radius / 2: a 16px radius gives an 8px
        // curve.
        arcTo(
            Rect(
                left = size.width - radius,
                top = 0f,
                right = size.width,
                bottom = radius
            ),
            startAngleDegrees = 270f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false,
        )

        // Bottom-right Corner
        lineTo(
            size.width,
            size.height - radius
        )
        arcTo(
            Rect(
                left = size.width - radius,
                top = size.height - radius,
                right = size.width,
                bottom = size.height
            ),
            startAngleDegrees = 0f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false,
        )

        // The path runs clockwise, so along the bottom edge the arrow is drawn right to left.
        if (arrowPosition == ArrowPosition.BOTTOM) {
            lineTo(
                size.width / 2 + arrowSize.width / 2 + anchorSize.width,
                size.height
            )
            lineTo(
                size.width / 2 + anchorSize.width,
                size.height + arrowSize.height
            )
            lineTo(
                size.width / 2 - arrowSize.width / 2 + anchorSize.width,
                size.height
            )
        }

        // Bottom-left Corner
        lineTo(
            radius,
            size.height
        )
        arcTo(
            Rect(
                left = 0f,
                top = size.height - radius,
                right = radius,
                bottom = size.height,
            ),
            startAngleDegrees = 90f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false,
        )
        lineTo(
            0f,
            radius
        )
        // This joins back to (0, radius / 2), where the first arc started the contour.
        close()
    }

    /**
     * Defines the pointer position.
     * */
    enum class ArrowPosition {
        /**
         * With only these two values, the arrow always sits on a horizontal edge.
         */
        TOP, BOTTOM
    }
}
