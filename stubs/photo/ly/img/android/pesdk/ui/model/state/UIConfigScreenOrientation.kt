/*
 * Stands in for the img.ly SDK's UIConfigScreenOrientation (not in the first commit, not served):
 * the orientation the editor's screen is held in, and the one the manifest gave the activity.
 */
package ly.img.android.pesdk.ui.model.state

import android.content.pm.ActivityInfo
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class UIConfigScreenOrientation : ImglySettings {

    constructor() : super()

    protected constructor(parcel: Parcel) : super(parcel)

    enum class Mode(val orientation: Int) {
        /** The orientation the manifest gives the activity. */
        MANIFEST(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED),
        PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
        LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
        SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR)
    }

    var screenOrientation: Mode by Property(Mode.MANIFEST, "UIConfigScreenOrientation.ORIENTATION_MODE_CHANGE")

    /** The manifest's orientation of the activity, recorded on the first start; null before. */
    var manifestOrientation: Int? = null

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UIConfigScreenOrientation> {
            override fun createFromParcel(source: Parcel) = UIConfigScreenOrientation(source)
            override fun newArray(size: Int) = arrayOfNulls<UIConfigScreenOrientation>(size)
        }
    }
}
