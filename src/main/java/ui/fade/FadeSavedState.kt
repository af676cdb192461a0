package ui.fade

import android.os.Parcel
import android.os.Parcelable
import android.view.View

/**
 * Carries a FadeView's alpha and visibility across recreation, after the base view state.
 */
class FadeSavedState : View.BaseSavedState {

    var visibility = View.GONE
    var alpha = 0f

    constructor(superState: Parcelable?) : super(superState)

    /**
     * Super reads its part of the parcel first, so these reads start right after it.
     */
    constructor(source: Parcel) : super(source) {
        // we must always update fields in the source order!!!
        visibility = source.readInt()
        alpha = source.readFloat()
    }

    /**
     * Super writes first, matching the constructor that reads super first.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        // we must always update fields in the source order!!!
        out.writeInt(visibility)
        out.writeFloat(alpha)
    }

    companion object {

        // Required field that makes Parcelables from a Parcel
        @JvmField
        val CREATOR = object : Parcelable.Creator<FadeSavedState> {
            override fun createFromParcel(source: Parcel): FadeSavedState = FadeSavedState(source)
            override fun newArray(size: Int): Array<FadeSavedState?> = arrayOfNulls(size)
        }
    }

}
