/*
 * Describes an overlay image taken from a resource id, together with the opacity and blend mode it
 * starts with. These values go into a Parcel after the base asset fields. Equality and the hash
 * depend only on the overlay source, so opacity, blend mode and id are ignored when comparing.
 */
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import com.melvevex.toolkit.R
import unnamed.BlendMode

/**
 *
 *
 * Configures an overlay
 *
 *
 */
open class OverlayConfig : AssetConfig2 {

  val overlaySource: ImageSource

  var opacity = 0.5f
    private set
  var blendMode = BlendMode.NORMAL
    private set

  /**
   * The id must not be null, because id!! throws otherwise. The field initial values of 0.5f and
   * NORMAL are always replaced here by the arguments.
   */
  constructor(id: String?, overlayResId: Int, defaultBlendMode: BlendMode, opacity: Float) : super(id!!) {
    overlaySource = ImageSource.create(overlayResId)
    this.blendMode = defaultBlendMode
    this.opacity = opacity
  }

  override fun describeContents() = 0
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this.javaClass != other.javaClass) return false

    other as OverlayConfig
    return overlaySource == other.overlaySource
  }

  override fun getConfigType() = OverlayConfig::class.java

  override fun hashCode() = overlaySource.hashCode()

  /**
   * Field order must mirror writeToParcel: first the source, then the opacity, then the blend mode
   * ordinal. The ordinal indexes BlendMode.values() directly, so a stored value outside its range
   * throws.
   */
  protected constructor(parcel: Parcel) : super(parcel) {
    overlaySource = parcel.readParcelable(ImageSource::class.java.classLoader)!!
    opacity = parcel.readFloat()
    blendMode = BlendMode.values()[parcel.readInt()]
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeParcelable(this.overlaySource, flags)
    dest.writeFloat(this.opacity)
    dest.writeInt(blendMode.ordinal)
  }

  companion object {
    /**
     * [OverlayConfig] instance that can be used to indicate that
     * "No Overlay" should be chosen by the user.
     */
    @JvmField
    val NONE = OverlayConfig(
        id = "imgly_overlay_none",
        overlayResId = R.drawable.imgly_overlay_none,
        defaultBlendMode = BlendMode.NORMAL,
        opacity = 1f)

    @JvmField
    val CREATOR: Parcelable.Creator<OverlayConfig> = object : Parcelable.Creator<OverlayConfig> {
      override fun createFromParcel(source: Parcel): OverlayConfig {
        return OverlayConfig(source)
      }

      override fun newArray(size: Int): Array<OverlayConfig?> {
        return arrayOfNulls(size)
      }
    }
  }
}
