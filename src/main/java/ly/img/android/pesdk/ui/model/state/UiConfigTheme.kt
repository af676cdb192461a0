/*
 * Keeps one settings value, the style resource id for the UI in theme, which defaults to 0 and
 * uses RevertStrategy.NONE. CREATOR rebuilds instances from a Parcel by calling the protected
 * Parcel constructor, and clone copies through the superclass.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * This class stores the configuration for the themes.
 *
 */
@Suppress("unused")
open class UiConfigTheme : @Suppress("RemoveRedundantQualifierName") ImglySettings {
    /**
     * The style resource for the ui components.
     */
    var theme: Int by Property(
        0,
        Int::class.javaObjectType,
        RevertStrategy.NONE,
        false,
        arrayOf(),
        null, null, null, null, null
    )

    @Suppress("UNUSED")
    constructor() : super()

    /**
     * Reads the stored properties back through the superclass; only CREATOR and subclasses can
     * call it.
     */
    protected constructor(parcel: Parcel) : super(parcel)

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiConfigTheme> {
            override fun createFromParcel(source: Parcel): UiConfigTheme {
                return UiConfigTheme(source)
            }

            override fun newArray(size: Int): Array<UiConfigTheme?> {
                // Every slot of the returned array starts as null.
                return arrayOfNulls(size)
            }
        }
    }
}
