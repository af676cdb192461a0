package ly.img.android.pesdk.backend.text_design.layout

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.chunk.MultiRect

import unnamed.BubbleShape
import unnamed.Line
import unnamed.LineAdjuster
import unnamed.LineParams
import unnamed.MaskedLine
import unnamed.RandomFactories
import unnamed.RandomFlag
import unnamed.RandomPicker
import unnamed.TextContext

/**
 * Lowercases all text and draws the lines as [MaskedLine]s with a random alignment.
 */
open class ObviLixMasked : ObviLix {
    @JvmField
    val alignSource = RandomPicker(RandomFactories.ALIGNMENT, 0).also { randomSources.add(it) }

    /**
     * One flag is drawn per created line to set MaskedLine.flipped.
     */
    @JvmField
    val blendSource = RandomFlag(1).also { randomSources.add(it) }

    constructor(identifier: String, fontAssetIds: List<String>) : super(identifier, fontAssetIds)

    /**
     * Restores the design from a [Parcel].
     */
    constructor(parcel: Parcel) : super(parcel)

    /**
     * For single-line designs, the last line keeps its initial size.
     */
    final override fun createLines(text: ArrayList<String>, width: Float): ArrayList<Line> {
        val lines = super.createLines(text, width)
        val lastLine = lines.lastOrNull()

        // isNotMultiline is false for ObviLixMultiline and for the speech bubble designs, so
        // their last line keeps its adjusted size.
        if (lastLine != null && isNotMultiline()) {
            lastLine.size.adjusted = lastLine.size.initial
        }

        return lines
    }

    /**
     * Wraps the lines into a single [TextContext].
     */
    final override fun adjustLines(lines: ArrayList<Line>) =
        arrayListOf(TextContext(1, LineAdjuster(lines, 7)))

    /**
     * Lower-case all characters in the [TextContext].
     */
    override fun preprocessText(text: String): String {
        return super.preprocessText(text).lowercase()
    }

    /**
     * Pick a random [Paint.Align] and create a [MaskedLine] with the default [BubbleShape] and a
     * random [MaskedLine.flipped].
     */
    override fun createLine(width: Float, index: Int, measure: LineParams, context: TextContext): Line {
        val shape = BubbleShape.DEFAULT

        // The alignment is written into measure before MaskedLine is built from it. One
        // alignSource pick is made per line.
        measure.alignment = alignSource.pick()

        return MaskedLine(
            context = context,
            width = width,
            measure = measure,
            source = shape.source,
            geometry = MultiRect.y(shape.rect).also { it.L(width) },
            clipping = shape.clipRect,
            shapeScale = 0.7f,
            shapeOffset = 0f
        ).also {
            with(it) {
                // Single-line designs use the initial size. Multi-line designs never go below
                // initial times shape.scale, e.g. initial 10 and scale 1.2 give at least 12.
                if (isNotMultiline()) {
                    size.adjusted = size.initial
                } else {
                    size.adjusted = maxOf(size.adjusted, size.initial * shape.scale)
                }

                // This flag is drawn after the size step, once for every line.
                flipped = blendSource.nextBoolean()
            }
        }
    }

    /**
     * Whether this design is not a [ObviLixMultiline].
     */
    open fun isNotMultiline(): Boolean {
        // This is a type check, so every subclass of ObviLixMultiline counts as multiline
        // unless it overrides this.
        return this !is ObviLixMultiline
    }

    companion object {
        /**
         * Font ids used by this design.
         */
        @JvmField
        val maskedFonts = listOf("imgly_font_lexend_bold")

        @JvmField
        val CREATOR: Parcelable.Creator<ObviLixMasked> = object : Parcelable.Creator<ObviLixMasked> {
            override fun createFromParcel(source: Parcel) = ObviLixMasked(source)

            override fun newArray(size: Int) = arrayOfNulls<ObviLixMasked>(size)
        }

        @JvmField
        val alignments = arrayOf(Paint.Align.LEFT, Paint.Align.CENTER, Paint.Align.RIGHT)
    }
}
