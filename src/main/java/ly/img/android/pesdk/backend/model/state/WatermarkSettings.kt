/*
 * Holds the watermark settings: an optional image, a size and an inset given as fractions, and one
 * of five alignments. All four delegated properties use RevertStrategy.PRIMITIVE, and each is
 * given one key string such as WatermarkSettings.SIZE. Size and inset can be written only inside
 * this class and are read through getters, while image and alignment stay public var.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class WatermarkSettings : ImglySettings {
  var image: ImageSource? by Property(null, ImageSource::class.java, RevertStrategy.PRIMITIVE, true, arrayOf("WatermarkSettings.IMAGE"), null, null, null, null, null)

  /**
   * Starts at 0.2, and sizeFraction is the only public way to read it.
   */
  private var sizeValue: Float by Property(0.2f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("WatermarkSettings.SIZE"), null, null, null, null, null)
  val sizeFraction: Float
    get() = sizeValue

  /**
   * Starts at 0.05, which is a quarter of the default size fraction (0.05 / 0.2 = 0.25).
   */
  private var insetValue: Float by Property(0.05f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("WatermarkSettings.INSET"), null, null, null, null, null)
  val insetFraction: Float
    get() = insetValue

  /**
   * Starts at TOP_RIGHT.
   */
  var alignment: Alignment by Property(Alignment.TOP_RIGHT, Alignment::class.java, RevertStrategy.PRIMITIVE, true, arrayOf("WatermarkSettings.ALIGNMENT"), null, null, null, null, null)

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<WatermarkSettings> = object : Parcelable.Creator<WatermarkSettings> {
      override fun createFromParcel(source: Parcel) = WatermarkSettings(source)
      override fun newArray(size: Int): Array<WatermarkSettings?> = arrayOfNulls(size)
    }
  }

  /**
   * Of these five positions, CENTER is the only one that is not a corner.
   */
  enum class Alignment {
    CENTER, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
  }

  /**
   * Passes a null Parcel into the same constructor that parcel restore uses.
   */
  constructor() : this(null)

  constructor(parcel: Parcel?) : super(parcel)

  /**
   * Made public so copies can be taken from outside, but the result is typed Any.
   */
  public override fun clone(): Any {
    return super.clone()
  }
}
