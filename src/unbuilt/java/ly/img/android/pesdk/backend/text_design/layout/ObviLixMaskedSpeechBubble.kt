/*
 * Builds a lowercase masked design where each line gets a speech bubble shape drawn by index from
 * getShapes, an alignment from getAlignment and a flip from isFlagged. These three open hooks let
 * subclasses swap the shape set, the alignment or the flipping while createLine stays final.
 * Unlike ObviLixMasked, createLine never sets size.adjusted. Because isNotMultiline returns false,
 * createLines does not reset the last line either.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.chunk.MultiRect

import unnamed.BubbleShape
import unnamed.Line
import unnamed.LineParams
import unnamed.MaskedLine
import unnamed.RandomFlag
import unnamed.RandomIndex
import unnamed.TextContext

/**
 * [ObviLixMasked] that places each line in a randomly chosen speech bubble shape.
 */
open class ObviLixMaskedSpeechBubble : ObviLixMasked {
    @JvmField
    val flagSource = RandomFlag(1).also { randomSources.add(it) }

    /**
     * One index is drawn from it for each line, in createLine.
     */
    @JvmField
    val indexSource = RandomIndex().also { randomSources.add(it) }

    constructor(identifier: String, fontAssetIds: List<String>) : super(identifier, fontAssetIds)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Always false, so ObviLixMasked.createLines leaves the last line's adjusted size as it is.
     */
    final override fun isNotMultiline() = false

    open fun isFlagged(): Boolean {
        return flagSource.nextBoolean()
    }

    open fun getShapes(context: TextContext): List<BubbleShape> {
        return bubbleShapes
    }

    open fun getAlignment(): Paint.Align {
        return Paint.Align.LEFT
    }

    /**
     * Choose a random [BubbleShape] and create a [MaskedLine] inside it.
     */
    final override fun createLine(width: Float, index: Int, measure: LineParams, context: TextContext): Line {
        val shapes = getShapes(context)
        // getShapes must return a non-empty list. The index is drawn over its size, for example 2
        // for bubbleShapes or 3 for the comic long list.
        val shape = shapes[indexSource.nextIndex(shapes.size)]

        measure.alignment = getAlignment()
        measure.scale = 0.9f

        // shapeOffset grows with the line width: a shape scale of 0.2 at width 400 gives an offset
        // of 80.
        return MaskedLine(
            context = context,
            width = width,
            measure = measure,
            source = shape.source,
            geometry = MultiRect.y(shape.rect).also { it.L(width) },
            clipping = shape.clipRect,
            shapeScale = 1.0f,
            shapeOffset = shape.scale * width
        ).also {
            // The flip comes through isFlagged, so an override can fix it without touching
            // flagSource.
            it.flipped = isFlagged()
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ObviLixMaskedSpeechBubble> =
            object : Parcelable.Creator<ObviLixMaskedSpeechBubble> {
                override fun createFromParcel(source: Parcel) = ObviLixMaskedSpeechBubble(source)

                override fun newArray(size: Int) = arrayOfNulls<ObviLixMaskedSpeechBubble>(size)
            }

        @JvmField
        val bubbleFonts = listOf(
            "imgly_font_roboto_black",
            "imgly_font_roboto_light",
            "imgly_font_roboto_black_italic",
            "imgly_font_roboto_light_italic"
        )

        @JvmField
        val bubbleShapes = listOf(BubbleShape.BUBBLE_FIRST, BubbleShape.BUBBLE_SECOND)
    }
}
