/*
 * Simple celebration design that puts a randomly picked image line, sized from half the width,
 * before the text lines. Lines under four characters switch to the rasa font. Lines under 13
 * characters, while no banderole has been added, may be routed by a random flag to the block
 * styled line with style 2. Other lines use the celebration text line, and the initializer
 * registers the two extra pickers.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.FontAsset

import unnamed.AssetLookup
import unnamed.DesignLine
import unnamed.FontSpec
import unnamed.ImageLine
import unnamed.RandomFlag
import unnamed.RandomPicker
import unnamed.TextDesignCreator
import unnamed.Words

open class ObviLixCelebrateSimple : ObviLixCelebrate {
    val imageSources = listOf(ImageLine.FIRST_IMAGE, ImageLine.SECOND_IMAGE, ImageLine.THIRD_IMAGE)
    val imageSourceRandom = RandomPicker({ imageSources }, 1)
    val useShortLayoutRandom = RandomFlag(2)

    init {
        randomSources.add(imageSourceRandom)
        randomSources.add(useShortLayoutRandom)

        bounds.set(0f, 0f, 0f, 0f)
    }

    constructor(inParcel: Parcel) : super(inParcel)

    constructor() : super("imgly_text_design_celebrate_simple", DEFAULT_FONT_IDS5, ObviLixCelebrate.DEFAULT_BANDEROLES2)

    final override fun createLines(
        list: ArrayList<Words>,
        width: Float
    ): ArrayList<DesignLine> {
        val source = imageSourceRandom.pick() as ImageSource
        val element = ImageLine(width, 0.5f * width, source, true).also { it.prepare() }
        val lines = super.createLines(list, width)
        // Inserted at index 0 after the text lines are built, so the image comes first.
        lines.add(0, element)
        return lines
    }

    final override fun createLine(
        width: Float,
        index: Int,
        fontSpec: FontSpec,
        wordLine: Words
    ): DesignLine? {
        val charCount = wordLine.charCount()
        if (charCount < 4) {
            // Short lines get a special font
            val fontAssetEndpoint = FontAsset::class
            val id = "imgly_font_rasa_regular"
            // Replaces the font on the FontSpec that createLines built for this line only.
            fontSpec.font = AssetLookup.findAsset(lazyAssetConfig.value, fontAssetEndpoint, id) as FontAsset
        }

        // Drawn for every line, even when the length test fails, so each line consumes one flag.
        val useSmallTextFlag = useShortLayoutRandom.nextBoolean()

        return if (charCount < 13 && !banderoleAdded && useSmallTextFlag) {
            // Goes to the ObviLixBlocks createStyledLine, which can add a banderole and set
            // banderoleAdded, closing this path for later lines of the same layout.
            createStyledLine(width, 2, fontSpec, wordLine)
        } else {
            super.createLine(width, index, fontSpec, wordLine)
        }
    }
    companion object {
        val DEFAULT_FONT_IDS5 = listOf(
            "imgly_font_allison_regular",
            "imgly_font_rasa_regular"
        )

        @JvmField
        val CREATOR: Parcelable.Creator<ObviLixCelebrateSimple> = TextDesignCreator(9)
     }
}
