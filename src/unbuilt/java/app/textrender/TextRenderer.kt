/*
 * Renders text onto a Canvas at a caller-chosen width, optionally as a knockout in which the text
 * becomes transparent. generateLayout must run first: it lays out the text at the fixed TEXT_SIZE
 * and records the timestamp. draw then scales that layout to the destination width, paints the
 * layout background, and draws each line stacked downward with its own offset and skew.
 * aspectRatio and draw throw if no layout exists, and hasLayout lets callers check first.
 */
package app.textrender

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import objectpool.CropRect
import objectpool.TransformMatrix
import app.obvilix.AbstractTextLayout
import app.obvilix.ColoredTextLine
import app.obvilix.TextLayout
import app.obvilix.TextSize
import app.obvilix.TextTimestamp
import ly.img.android.pesdk.backend.model.state.manager.c_2

class TextRenderer(private val stateHandler: c_2) {

    private var layout: TextLayout? = null
    private var timestamp: Long = 0

    fun generateLayout(layout: AbstractTextLayout, text: String, time: Long) {
        timestamp = time
        layout.bindStateHandler(stateHandler)
        layout.updateTime(time)
        this.layout = layout.layoutText(text, TEXT_SIZE)
    }

    /**
     * Width over height of the laid-out text; draw divides the destination width by it to get the
     * height.
     */
    val aspectRatio: Float
        get() = layout?.size()?.let { it.width() / it.height() }
            ?: throw RuntimeException("generate layout first")

    val paint by lazy {
        Paint().apply {
            this.isFilterBitmap = true
            this.isAntiAlias = true
            this.style = Paint.Style.FILL
        }
    }

    /**
     * For example, with width 500 and aspectRatio 2.5, scale is 0.5 and the destination is 500 ×
     * 200. The background is drawn before canvas.scale, so it works in destination pixels, while
     * the lines work in TEXT_SIZE units.
     */
    fun draw(canvas: Canvas, width: Float, color: Int, inverted: Boolean) {
        val scale = width / TEXT_SIZE
        val aspectRatio = this.aspectRatio
        val layout = layout ?: throw RuntimeException("generate layout first")

        val roundedDestinationWidth = Math.round(width).toFloat()
        val roundedDestinationHeight = Math.round(roundedDestinationWidth / aspectRatio).toFloat()

        val src = CropRect.obtain()
        src.setTop(layout.bounds().top())
        src.setRight(layout.bounds().right())
        src.setBottom(layout.bounds().bottom())
        src.setLeft(layout.bounds().left())
        // Layout bounds are multiplied by TEXT_SIZE; for example, a left of 0.1 becomes 100.
        val scaledSrc = src.scaleBy(TEXT_SIZE)

        val lineSpacing = layout.lineSpacing() * TEXT_SIZE

        var startLineAtY = scaledSrc.top()

        canvas.save()

        try {

            layout.background()?.draw(
                canvas,
                TextSize(roundedDestinationWidth, roundedDestinationHeight),
                layout.bounds(),
                if (inverted) Color.WHITE else color,
                TextTimestamp(timestamp)
            )

            canvas.scale(scale, scale)

            val tmpMatrix = TransformMatrix.obtain()
            layout.lines().forEach {
                canvas.save()
                tmpMatrix.reset()
                tmpMatrix.postTranslate(scaledSrc.left(), startLineAtY)
                tmpMatrix.postSkew(0f, it.skew())
                canvas.concat(tmpMatrix)

                // In inverted mode everything is drawn white first; the punch-out below then
                // replaces it with the real color around the text.
                val textColor = if (inverted) Color.WHITE else color

                it.paintStyle().setFill(textColor)
                it.paintStyle().setStroke(textColor)
                if (it is ColoredTextLine) {
                    it.color = textColor
                    it.inverted = inverted
                }

                it.drawBackground(canvas)
                it.drawText(canvas)
                it.drawDecoration(canvas)

                canvas.restore()

                // Each line starts below the previous one by its own height plus lineSpacing ×
                // TEXT_SIZE.
                startLineAtY += it.bounds().height() + lineSpacing
            }

            tmpMatrix.recycle()
        } finally {
            // In finally, so the outer save is undone even if a line throws.
            canvas.restore()
        }

        // Punch out the text
        if (inverted) {
            // One pixel of overdraw on each side covers edges left by rounding. With SRC_OUT, the
            // color lands only where nothing was drawn, and pixels already painted are cleared,
            // leaving the text transparent.
            val rect = CropRect.obtain(-1f, -1f, roundedDestinationWidth + 1, roundedDestinationHeight + 1)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)

            this.paint.color = color
            canvas.drawRect(rect, this.paint)

            rect.recycle()
        }
    }

    val hasLayout
        get() = layout != null

    companion object {
        private const val TEXT_SIZE = 1000f
    }
}
