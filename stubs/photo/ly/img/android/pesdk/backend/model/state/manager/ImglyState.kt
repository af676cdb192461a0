/*
 * Stand-in for the img.ly photo editor engine (not served): the base of the editor's runtime
 * states (as ImglySettings is of its settings), a state object of the editor's state handler.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel

abstract class ImglyState : StateObject {

    constructor() : super()

    /** A state kept across editor restarts reads its fields after the base's. */
    protected constructor(parcel: Parcel?) : super(parcel)
}
