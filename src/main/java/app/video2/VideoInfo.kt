/*
 * VideoInfo is a Parcelable video description holding an image URL, optional text fields, web
 * image links and thumbnails. writeToParcel and CREATOR must handle the fields in the same order,
 * with thumbnails stored as a count followed by each thumbnail's own encoding. sourceType
 * classifies the uri.
 */
package app.video2

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.link.VideoSource2

data class VideoInfo(
  val imageUrl: String,
  val uri: String? = null,
  val title: String? = null,
  val description: String? = null,
  val alternateText: String? = null,
  val webImages: List<String> = emptyList(),
  val thumbnails: List<VideoThumbnail> = emptyList(),
) : Parcelable {
  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<VideoInfo> {
      override fun newArray(size: Int) =
        arrayOfNulls<VideoInfo>(size)

      override fun createFromParcel(parcel: Parcel): VideoInfo {
        return VideoInfo(
          imageUrl = parcel.readString()!!,
          uri = parcel.readString(),
          title = parcel.readString(),
          description = parcel.readString(),
          alternateText = parcel.readString(),
          webImages = parcel.createStringArrayList()!!,
          thumbnails = buildList {
            // The count written by writeToParcel tells how many thumbnails to decode.
            repeat(parcel.readInt()) {
              add(VideoThumbnail.CREATOR.createFromParcel(parcel))
            }
          },
        )
      }
    }
  }

  val sourceType: VideoSource2
    get() = uri.let { uri ->
      when {
        uri.isNullOrEmpty() -> VideoSource2.UNKNOWN
        Uri.parse(uri).host == "vimeo.com" -> VideoSource2.VIMEO
        else -> VideoSource2.WEB
      }
    }

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(imageUrl)
    dest.writeString(uri)
    dest.writeString(title)
    dest.writeString(description)
    dest.writeString(alternateText)
    // This is read back with createStringArrayList, which returns a non-null list for lists
    // written here.
    dest.writeStringList(webImages)
    dest.writeInt(thumbnails.size)
    for (thumbnail in thumbnails) {
      thumbnail.writeToParcel(dest, flags)
    }
  }
}
