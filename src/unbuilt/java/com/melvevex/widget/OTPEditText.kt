/*
 * An edit text drawn as a row of fixed slots, with one underline per character position and each
 * typed character centered above its slot. Init removes the background and converts the dp sizes
 * to pixels. onDraw does not call super, so only the slots and characters it paints appear. For
 * each slot, updateLinePaint picks the underline width and color from focus, the error flag and
 * whether the slot is filled, next or empty. Setting error triggers a redraw.
 */
package com.melvevex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.InputFilter
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import compat.ResourceStrings
import resources.DisconnectAccountUseCase
import app.resources.ThemeResourceIds

class OTPEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = ThemeResourceIds.primaryThemeRes
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * For limiting max length text
     */
    var maxTextLength = 6
        set(value) {
            // Values outside 1..10 are ignored; 10 matches the size of charWidths and the cap in
            // getSafeText. The length filter stops input beyond the slot count.
            if (value in 1..10) {
                field = value
                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(value))
            }
        }

    /**
     * These sizes are in dp; init multiplies each by the display density.
     */
    private var slotSpacing = 20f
    private var textBottomMargin = 6f
    private var lineWidth = 2f
    private var focusedLineWidth = 2f

    var error = false
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Colors are resolved on first use, which happens in updateLinePaint during drawing.
     */
    private val colorGrey by lazy { resolveGreyColor(context) }
    private val colorWhite by lazy { resolveWhiteColor(context) }
    private val colorError by lazy { resolveErrorColor(context) }
    private val colorTransparent by lazy { resolveTransparentColor(context) }

    // pre-allocate memory to speed up drawing
    private val charWidths = FloatArray(10)
    private val textPaint: TextPaint
    private val linesPaint: Paint

    /**
     * Caps the text at 10 characters so indexes into charWidths stay within its 10 entries. Null
     * text yields an empty string.
     */
    private fun getSafeText(): String {
        val text = text?.toString() ?: return ""
        return if (text.length > 10) text.substring(0, 10) else text
    }

    private fun resolveErrorColor(ctx: Context): Int {
        return ResourceStrings.getColor(ctx, DisconnectAccountUseCase.colorError)
    }

    private fun resolveGreyColor(ctx: Context): Int {
        return ResourceStrings.getColor(ctx, DisconnectAccountUseCase.colorGrey)
    }

    private fun resolveTransparentColor(ctx: Context): Int {
        return ResourceStrings.getColor(ctx, android.R.color.transparent)
    }

    private fun resolveWhiteColor(ctx: Context): Int {
        return ResourceStrings.getColor(ctx, android.R.color.white)
    }

    init {
        val density = context.resources.displayMetrics.density
        val textSize = this.textSize
        val typeface = this.typeface
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        textPaint.run {
            this.density = density
            style = Paint.Style.FILL
            color = textColors.defaultColor
            setTextSize(textSize)
            setTypeface(typeface)
        }
        this.textPaint = textPaint

        // The underline paint is copied from the view's own paint. Its stroke width is reassigned
        // before every line by updateLinePaint.
        linesPaint = Paint(paint).apply { strokeWidth = lineWidth }
        slotSpacing *= density
        textBottomMargin *= density
        lineWidth *= density
        focusedLineWidth *= density
        setBackgroundResource(0)
    }

    private fun updateLinePaint(index: Int, textLength: Int) {
        if (isFocused) {
            this.linesPaint.strokeWidth = focusedLineWidth
            // The error flag overrides all other cases. For example, with 3 characters typed in 6
            // slots, slots 0 to 2 are transparent, slot 3 is white as the next slot, and slots 4
            // and 5 are grey.
            val color = when {
                error -> colorError
                index < textLength -> colorTransparent
                index == textLength -> colorWhite
                else -> colorGrey
            }
            this.linesPaint.color = color
        } else {
            this.linesPaint.strokeWidth = lineWidth
            this.linesPaint.color = colorGrey
        }
    }

    override fun onDraw(canvas: Canvas) {
        val textValue = getSafeText()

        val textLength = textValue.length
        val availableWidth = width - paddingRight - paddingLeft

        val charWidth: Float
        // Negative spacing makes each gap as wide as a slot, so 6 slots split the width into 11
        // equal parts. Otherwise the gaps are subtracted first: 600 px, 20 px spacing and 6 slots
        // give (600 - 100) / 6 ≈ 83.3 px per slot.
        if (slotSpacing < 0) {
            charWidth = availableWidth / (maxTextLength * 2 - 1).toFloat()
        } else {
            charWidth = (availableWidth - slotSpacing * (maxTextLength - 1)) / maxTextLength
        }

        // startX is an Int, so each advance at the loop's end is truncated to whole pixels.
        var startX = paddingLeft
        val bottom = (height - paddingBottom).toFloat()

        if (textLength > 0) {
            // Per-character widths, used below to center each glyph within its slot.
            paint.getTextWidths(textValue, 0, textLength, charWidths)
        }

        for (i in 0 until maxTextLength) {
            updateLinePaint(i, textLength)
            val endX = startX + charWidth
            val centerX = startX + charWidth / 2
            canvas.drawLine(startX.toFloat(), bottom, endX, bottom, linesPaint)

            // Only filled slots get a character, drawn textBottomMargin above the underline.
            if (textLength > i) {
                val descriptionSingleCharWidth = charWidths[i]
                canvas.drawText(
                    textValue,
                    i,
                    i + 1,
                    centerX - descriptionSingleCharWidth / 2,
                    bottom - textBottomMargin,
                    textPaint
                )
            }

            startX += if (slotSpacing < 0) (2 * charWidth).toInt() else (slotSpacing + charWidth).toInt()
        }
    }

    companion object
}
