/*
 * Stands in for the img.ly SDK's ImglyPersistableState (not in the first commit, not served): a
 * runtime state of the editor (as ImglyState) that is also parceled with the editor's settings, so
 * that it outlives a restart of the editor (the undo history).
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable

abstract class ImglyPersistableState : ImglyState, Parcelable {

    constructor() : super()

    protected constructor(parcel: Parcel?) : super(parcel)

    override fun describeContents(): Int = 0
}
