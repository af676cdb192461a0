/*
 * Holds the video export settings as delegated properties on top of SaveSettings, and each
 * property has a fixed default and RevertStrategy.NONE. An instance is built either with no
 * arguments or from a Parcel, and both routes end in the SaveSettings constructor. Android
 * rebuilds instances through CREATOR, and clone is widened to public while returning whatever the
 * parent clone gives.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import editor.callbacks.ImageSize
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class VideoEditorSaveSettings : SaveSettings {

  /**
   * Starts at -1, the same default as exportFrameRate, and the delegate is given the boxed Integer
   * class.
   */
  var bitRate: Int by Property(-1, Int::class.javaObjectType, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)
  /**
   * Nullable, so it starts as null rather than as a number.
   */
  var bitsPerPixel: Float? by Property(null, Float::class.javaObjectType, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)
  /**
   * Starts as defaultExportSize, which is ImageSize.EMPTY, while exportSizeLimit below starts at
   * 3840 by 2160.
   */
  var exportSize: ImageSize by Property(defaultExportSize, ImageSize::class.java, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)
  var exportSizeLimit: ImageSize by Property(ImageSize(3840, 2160), ImageSize::class.java, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)
  var iFrameIntervalInSeconds: Int by Property(2, Int::class.javaObjectType, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)
  var allowFastTrim: Boolean by Property(false, Boolean::class.javaObjectType, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)
  var allowOrientationMatrixMetadata: Boolean by Property(false, Boolean::class.javaObjectType, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)
  /**
   * Declared val, so this class exposes no setter for it.
   */
  val exportFrameRate: Int by Property(-1, Int::class.javaObjectType, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)

  companion object {
    @JvmField
    val defaultExportSize = ImageSize.EMPTY

    @JvmField
    val CREATOR: Parcelable.Creator<VideoEditorSaveSettings> = object : Parcelable.Creator<VideoEditorSaveSettings> {
      override fun createFromParcel(source: Parcel) = VideoEditorSaveSettings(source)

      override fun newArray(size: Int): Array<VideoEditorSaveSettings?> = arrayOfNulls(size)
    }
  }

  /**
   * Forwards a null Parcel, so both constructors reach the parent through the same call.
   */
  constructor() : this(null)

  constructor(parcel: Parcel?) : super(parcel)

  /**
   * Made public so outside callers can copy the settings, but the result is typed Any and must be
   * cast.
   */
  public override fun clone(): Any {
    return super.clone()
  }
}
