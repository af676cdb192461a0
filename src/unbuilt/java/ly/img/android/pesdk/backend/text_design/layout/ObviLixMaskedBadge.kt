/*
 * Builds a lowercase masked design with a fixed identifier and badgeFonts. Each line sits centered
 * in a badge shape picked by badgeAlignSource and is flipped by badgeBlendSource. Lowercasing, the
 * single TextContext from adjustLines and the last-line size reset all come from ObviLixMasked,
 * whose isNotMultiline stays true here. The parent's alignSource and blendSource are still
 * registered, but this createLine reads only its own two sources.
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
import unnamed.RandomFactories
import unnamed.RandomFlag
import unnamed.RandomPicker
import unnamed.TextContext

/**
 * [ObviLixMasked] with centered text inside randomly picked badge shapes.
 */
open class ObviLixMaskedBadge : ObviLixMasked {
    /**
     * Its pick is used as the line's BubbleShape, not as an alignment.
     */
    @JvmField
    val badgeAlignSource = RandomPicker(RandomFactories.BADGE_ALIGNMENT, 1).also { randomSources.add(it) }

    @JvmField
    val badgeBlendSource = RandomFlag(1).also { randomSources.add(it) }

    /**
     * Takes no arguments, because the identifier and the font list are fixed.
     */
    constructor() : super(
        "imgly_text_design_masked_badge",
        badgeFonts
    )

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Force [Paint.Align.CENTER] and place the line in a randomly picked [BubbleShape].
     */
    final override fun createLine(width: Float, index: Int, measure: LineParams, context: TextContext): Line {
        val shape = badgeAlignSource.pick()

        // Alignment is fixed here, so the inherited alignSource is never picked on this path.
        measure.alignment = Paint.Align.CENTER

        // Unlike ObviLixMasked, shapeScale is 0.9 and no shapeOffset argument is passed.
        return MaskedLine(
            context = context,
            width = width,
            measure = measure,
            source = shape.source,
            geometry = MultiRect.y(shape.rect).also { it.L(width) },
            clipping = shape.clipRect,
            shapeScale = 0.9f
        ).also {
            with(it) {
                // Every badge line keeps its initial size, with no shape.scale floor as in
                // ObviLixMasked.
                size.adjusted = size.initial

                flipped = badgeBlendSource.nextBoolean()
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ObviLixMaskedBadge> = object : Parcelable.Creator<ObviLixMaskedBadge> {
            override fun createFromParcel(source: Parcel) = ObviLixMaskedBadge(source)

            override fun newArray(size: Int) = arrayOfNulls<ObviLixMaskedBadge>(size)
        }

        @JvmField
        val badgeFonts = listOf("imgly_font_outfit_bold")

        @JvmField
        val badgeShapes = listOf(
            BubbleShape.BADGE_FIRST,
            BubbleShape.BADGE_SECOND,
            BubbleShape.BADGE_THIRD,
            BubbleShape.BADGE_FOURTH
        )
    }
}
