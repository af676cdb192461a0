package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.config.FontAsset

import unnamed.Decoration
import unnamed.Line
import unnamed.LineParams
import unnamed.RandomFactories
import unnamed.RandomPicker
import unnamed.RegularLine
import unnamed.TextContext
import unnamed.TextLayout
import unnamed.findAsset

/**
 * Uppercases all text and lays it out in regular lines with a randomly picked decoration.
 */
open class ObviLixEqualWidth : ObviLix {
    /**
     * Registered in randomSources like every other random source of the design.
     */
    @JvmField
    val fontChunk = RandomPicker(RandomFactories.FONT_CHUNK, 0).also { randomSources.add(it) }

    /**
     * Set once Petit Formal Script has been picked in the current layout. layoutText clears it
     * before every layout.
     */
    @JvmField
    var petitScriptSwitched = false

    /**
     * Sets the line spacing and a margin of 0.1 on every side of the bounds.
     */
    constructor(identifier: String, fontAssetIds: List<String>) : super(identifier, fontAssetIds) {
        // Both constructors set the same spacing and margins, so a design restored from a Parcel
        // lays out like a freshly built one.
        lineSpacing = 0.025f

        bounds.run {
            val margin = 0.1f
            T(margin)
            R(margin)
            O(margin)
            S(margin)
        }
    }

    /**
     * Restores the design from a [Parcel] with the same line spacing and margins.
     */
    constructor(parcel: Parcel) : super(parcel) {
        lineSpacing = 0.025f

        bounds.run {
            val margin = 0.1f
            T(margin)
            R(margin)
            O(margin)
            S(margin)
        }
    }

    /**
     * Uses the Bungee Inline font instead of Petit Formal Script once the latter has already
     * been picked.
     */
    final override fun selectFont(index: Int, context: TextContext): FontAsset {
        // fontRandom is drawn on every call, even when the result is replaced below, so later
        // picks do not depend on the replacement.
        val fontAsset = fontRandom.pick()

        // The first Petit Formal Script pick in a layout is kept and every later one becomes
        // Bungee Inline. At most one selectFont call per layout returns the script font.
        if (fontAsset.id == "imgly_font_petit_formal_script") {
            if (petitScriptSwitched) {
                return assetLookup.findAsset(FontAsset::class, "imgly_font_bungee_inline")
            }

            petitScriptSwitched = true
        }

        return fontAsset
    }

    /**
     * Resets the Petit Formal Script state before each layout.
     */
    final override fun layoutText(text: String): TextLayout {
        // Without this reset the flag would carry over, and the script font would never be
        // returned again after the first layout.
        petitScriptSwitched = false

        return super.layoutText(text)
    }

    /**
     * Select a random decoration.
     */
    override fun createDecoration(): Decoration? {
        return fontChunk.pick()
    }

    /**
     * Uppercases the text.
     */
    final override fun preprocessText(text: String): String {
        return super.preprocessText(text).uppercase()
    }

    /**
     * Uses an alternate of [context] when the line's font is Petit Formal Script.
     */
    final override fun createLine(width: Float, index: Int, measure: LineParams, context: TextContext): Line {
        return RegularLine(
            if (measure.font.id == "imgly_font_petit_formal_script") context.alternate() else context,
            width,
            measure
        )
    }

    companion object {
        /**
         * Font ids used by this design.
         */
        @JvmField
        val specialFonts = listOf(
            "imgly_font_ultra",
            "imgly_font_bungee_inline",
            "imgly_font_petit_formal_script"
        )

        @JvmField
        val CREATOR: Parcelable.Creator<ObviLixEqualWidth> = object : Parcelable.Creator<ObviLixEqualWidth> {
            override fun createFromParcel(source: Parcel) = ObviLixEqualWidth(source)

            override fun newArray(size: Int) = arrayOfNulls<ObviLixEqualWidth>(size)
        }
    }
}
