/*
 * Block-style design that uppercases the text and, per line, randomly chooses a plain TextLine, a
 * StyledTextLine or a styled line that may carry a banderole. banderoleAdded is per-layout state:
 * layoutText clears it before delegating, createStyledLine sets it when it builds a banderole, and
 * once set later styled requests are forced to style 1. The initializer registers the three extra
 * pickers, zeroes the bounds and sets the line spacing.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable

import java.util.Locale

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.text_design.model.ObviLixBanderole

import unnamed.AssetLookup
import unnamed.BanderoleTextLine
import unnamed.ControlFlow
import unnamed.Decoration
import unnamed.DesignLine
import unnamed.FontSpec
import unnamed.Logger
import unnamed.RandomPicker
import unnamed.SegmentHashUtils
import unnamed.StyleChoices
import unnamed.StyledTextLine
import unnamed.TextDesignCreator
import unnamed.TextLayout
import unnamed.TextLine
import unnamed.Words

open class ObviLixBlocks : ObviLix {
    val shortTextRandom = RandomPicker(StyleChoices.SHORT_TEXT, 2)
    val longTextRandom = RandomPicker(StyleChoices.LONG_TEXT, 2)
    val banderoleRandom = RandomPicker({ banderoles }, 1)
    /**
     * banderoleRandom receives a lambda over this field, so creating the picker in the initializer
     * does not itself read the field before a constructor assigns it.
     */
    lateinit var banderoles: List<ObviLixBanderole>
    var banderoleAdded = false

    /**
     * Runs after the ObviLix constructor and before the body of either constructor below.
     */
    init {
        randomSources.add(shortTextRandom)
        randomSources.add(longTextRandom)
        randomSources.add(banderoleRandom)
        bounds.set(0f, 0f, 0f, 0f)
        lineSpacing = 0.008333334f
    }

    constructor(identifier: String, fontIds: List<String>, banderoles: List<ObviLixBanderole>) : super(identifier, fontIds){
        this.banderoles = banderoles
    }

    constructor(inParcel: Parcel) : super(inParcel){
        // Reads banderoles after the ObviLix fields, the order writeToParcel writes them.
        banderoles = inParcel.createTypedArrayList(ObviLixBanderole.CREATOR)!!
    }

    override fun layoutText(text: String): TextLayout? {
        // Reset banderoleAdded
        banderoleAdded = false
        return super.layoutText(text)
    }

    final override fun createDecoration(): Decoration? {
        return null
    }

    final override fun preprocessText(oldText: String): String {
        // Locale.ROOT makes the uppercasing independent of the device locale.
        return super.preprocessText(oldText).toUpperCase(Locale.ROOT)
    }

    override fun createLine(
        width: Float,
        index: Int,
        fontSpec: FontSpec,
        wordLine: Words
    ): DesignLine? {
        // Lines under 3 words: picker index 0 asks for style 2, indices 1 and 2 for style 1, and
        // any other index returns null.
        if (wordLine.size < 3) {
            var style = 0
            when (shortTextRandom.pickIndex()) {
                0 -> return createStyledLine(
                    width,
                    2,
                    fontSpec,
                    wordLine
                )
                1 -> style = 1
                2 -> style = 1
                else -> {
                    Logger.log("Random out of range")
                    return null
                }
            }
            return createStyledLine(width, style, fontSpec, wordLine)
        }

        // Lines of 3 or more words take one of four outcomes by picker index; any other index
        // falls through to null.
        when (longTextRandom.pickIndex()) {
            0 -> return StyledTextLine(width, 2, fontSpec, wordLine)
            1 -> return StyledTextLine(width, 1, fontSpec, wordLine)
            2 -> return createStyledLine(width, 2, fontSpec, wordLine)
            3 -> return TextLine(wordLine, width, fontSpec)
            else -> Logger.log("Random out of range")
        }
        return null
    }

    /**
     * Create a styled line
     */
    open fun createStyledLine(
        width: Float,
        style: Int,
        fontSpec: FontSpec,
        wordLine: Words
    ): TextLine? {
        var style = style
        // Style 0 is rejected; the calls in these files pass 1 or 2.
        if(style == 0) throw NullPointerException()
        if (banderoleAdded) {
            style = 1
        }

        var text: TextLine?
        run {
            // The style is mapped to a branch index: 0 builds a plain line, 1 builds a banderole
            // line, and anything else yields null.
            when (SegmentHashUtils.toIndex(style)) {
                0 -> text = TextLine(wordLine, width, fontSpec)
                1 -> {
                    // add a banderole (only once per layout)
                    banderoleAdded = true
                    // The banderole's b is used as a font id, a as the background image and c as
                    // the source of the content bounds.
                    val banderole = banderoleRandom.pick() as ObviLixBanderole
                    val align = Paint.Align.CENTER

                    // get font
                    val endpoint = FontAsset::class
                    val font = AssetLookup.findAsset(
                        lazyAssetConfig.value, endpoint, banderole.b
                    ) as FontAsset
                    val textSpec = FontSpec(font, 22)
                    val bgImage = banderole.a
                    val contentBounds = MultiRect.y(banderole.c)
                    contentBounds.L(width)
                    text =
                        BanderoleTextLine(wordLine, width, textSpec, bgImage, contentBounds, null)
                }
                else -> {
                    ControlFlow.noMatchingBranch()
                    return null
                }
            }
        }

        return text
    }

    /**
     * Final, and writes banderoles after the ObviLix fields, matching the parcel constructor.
     */
    final override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeTypedList(banderoles)
    }
    companion object {
        val DEFAULT_FONT_IDS = listOf("imgly_font_outfit_bold")

        val DEFAULT_BANDEROLES = listOf(ObviLixBanderole.e, ObviLixBanderole.d)
        @JvmField
        val CREATOR: Parcelable.Creator<ObviLixBlocks> = TextDesignCreator(4)
     }
}
