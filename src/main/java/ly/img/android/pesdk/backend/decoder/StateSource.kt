/*
 * Pairs a DrawableState with an image Uri and carries the pair across a Parcel. A source is built
 * either from a Uri directly or from a resource id, which Decoder.resourceToUri turns into a Uri
 * first. writeToParcel writes the Uri and then the state, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package ly.img.android.pesdk.backend.decoder

import android.content.res.Resources
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.constant.DrawableState

open class StateSource : Parcelable {
  val uri: Uri
  val drawableState: DrawableState

  constructor(drawableState: DrawableState, uri: Uri) {
    this.uri = uri
    this.drawableState = drawableState
  }

  constructor(drawableState: DrawableState, resources: Resources, resourceId: Int) {
    uri = Decoder.resourceToUri(resources, resourceId)
    this.drawableState = drawableState
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(uri, flags)
    dest.writeParcelable(drawableState, flags)
  }

  /**
   * Both reads assert non-null, so a parcel lacking either value throws instead of building a
   * half-filled source.
   */
  protected constructor(parcel: Parcel) : super() {
    uri = parcel.readParcelable(Uri::class.java.classLoader)!!
    drawableState = parcel.readParcelable(DrawableState::class.java.classLoader)!!
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<StateSource> = object : Parcelable.Creator<StateSource> {
      override fun createFromParcel(source: Parcel): StateSource = StateSource(source)

      override fun newArray(size: Int): Array<StateSource?> = arrayOfNulls(size)
    }
  }
}
