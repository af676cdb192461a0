/*
 * VideoThumbnail is a Parcelable thumbnail link with an optional play-button link and size. Width
 * and height are each encoded as a presence flag: 0 for null, or 1 followed by the value.
 * createFromParcel reads them back in the same order.
 */
package app.video2

import android.os.Parcel
import android.os.Parcelable

/**
 * [VideoThumbnail] is a section of [VideoInfo]
 */
data class VideoThumbnail(
  val link: String,
  val linkWithPlayButton: String? = null,
  val width: Int? = null,
  val height: Int? = null,
) : Parcelable {
  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<VideoThumbnail> {
      override fun newArray(size: Int) =
        arrayOfNulls<VideoThumbnail>(size)

      override fun createFromParcel(parcel: Parcel): VideoThumbnail {
        // Each size reads its flag first, and a nonzero flag means the next int is the value, so a
        // width of 320 travels as 1, 320.
        return VideoThumbnail(
          link = parcel.readString()!!,
          linkWithPlayButton = parcel.readString(),
          width = if (parcel.readInt() == 0) null else parcel.readInt(),
          height = if (parcel.readInt() == 0) null else parcel.readInt(),
        )
      }
    }
  }

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(link)
    dest.writeString(linkWithPlayButton)
    when (val widthValue = width) {
      null -> dest.writeInt(0)
      else -> {
        dest.writeInt(1)
        dest.writeInt(widthValue)
      }
    }
    when (val heightValue = height) {
      null -> dest.writeInt(0)
      else -> {
        dest.writeInt(1)
        dest.writeInt(heightValue)
      }
    }
  }
}
