/*
 * Stands in for the img.ly SDK's FontConfig (a font asset; not in the first commit, not served): a
 * font of the text tool, found by its id in the asset config, drawn with the typeface of its font
 * family. Only the members the font list's view holder calls, and its parcel form.
 */
package ly.img.android.pesdk.backend.model.config

import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable

open class FontConfig : AbstractAsset {

    /** The font family the typeface is made from (a system family name such as "serif"). */
    private val fontFamily: String?

    override val configType: Class<out Any>
        get() = FontConfig::class.java

    constructor(id: String, fontFamily: String?) : super(id) {
        this.fontFamily = fontFamily
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        fontFamily = parcel.readString()
    }

    /** True when the font names its own typeface. */
    fun hasTypeface(): Boolean = fontFamily != null

    /** The typeface of the font; the default one when the font names none. */
    fun getTypeface(): Typeface =
        if (fontFamily != null) Typeface.create(fontFamily, Typeface.NORMAL) else Typeface.DEFAULT

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(fontFamily)
    }

    companion object {
        /** The text the font previews show. */
        @JvmField
        var SAMPLE_TEXT = "Abc"

        @JvmField
        val CREATOR: Parcelable.Creator<FontConfig> = object : Parcelable.Creator<FontConfig> {
            override fun createFromParcel(source: Parcel) = FontConfig(source)
            override fun newArray(size: Int) = arrayOfNulls<FontConfig>(size)
        }
    }
}
