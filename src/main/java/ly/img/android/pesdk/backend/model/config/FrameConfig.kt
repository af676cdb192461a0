package ly.img.android.pesdk.backend.model.config

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.ImageSize
import java.math.BigDecimal
import java.math.MathContext
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.utils.DecimalUtils
import objectpool.RectPool
import geometry.Transform

/**
 * Configures a Frame
 */
open class FrameConfig : AssetConfig2 {
  /**
   * The frame image if available.
   */
  val frameSource: ImageSource?
  /**
   * Preview image of the frame, if available.
   */
  val previewSource: ImageSource?
  /**
   * Aspect ratio of this frame.
   * If it is null or free, any aspect ratio is allowed.
   */
  private val aspectRatio: AspectRatio?

  /**
   * Defines the custom max size for the Frame.
   * If this is null the size of the [frameSource] is used.
   */
  private var imageLimit: Rect?

  val hash: Int

  @Suppress("unused")
  open val isFlipped: Boolean
    get() = flipped
  private val flipped: Boolean

  @Suppress("unused")
  open val isInverted: Boolean
    get() = inverted
  private val inverted: Boolean

  var transform: Transform?
    private set

  val scale: Float

  private var sourceRect: Rect?

  @JvmOverloads
  constructor(id: String, transform: Transform?, scale: Float, inverted: Boolean = false) : this(id, transform, scale, inverted, Int.MIN_VALUE)

  /**
   * The public constructor passes Int.MIN_VALUE as hash, so every frame built that way has the
   * same hashCode. Sources, limit, aspect ratio and cached rect all start as null.
   */
  private constructor(id: String, transform: Transform?, scale: Float, inverted: Boolean, hash: Int) : super(id) {
    frameSource = null
    previewSource = null
    imageLimit = null
    aspectRatio = null
    this.transform = transform
    this.inverted = inverted
    this.scale = scale
    flipped = false
    this.hash = hash
    sourceRect = null
  }

  /**
   * Return the ratio of this frame, or null if the frame is custom sized.
   * If the frame allows all [AspectRatio]s then the ratio of [getImageLimit] is returned.
   *
   * @return the ratio of this frame
   * @see imageLimitRatio
   */
  open val ratio: BigDecimal?
    get() {
      // A set transform or a blank frame has no fixed ratio. Otherwise a null or free aspect ratio
      // defers to the image limit.
      if (isCustomSized) {
        return null
      }
      return if (aspectRatio == null || aspectRatio.isFree) {
        imageLimitRatio
      } else {
        aspectRatio.ratio()
      }
    }

  override fun describeContents() = 0

  /**
   * Return the ratio of the [frameSource]'s size or the defined [getImageLimit].
   *
   * @return the ratio of the [frameSource]'s size or the defined [getImageLimit]
   */
  open val imageLimitRatio: BigDecimal
    get() {
      // For a 1920x1080 limit this gives 1.777778, since DECIMAL32 keeps 7 significant digits. A
      // 0-height limit, such as the empty rect used without a frame source, makes
      // BigDecimal.divide throw ArithmeticException.
      val rect = getImageLimit()!!
      return BigDecimal(rect.width()).divide(BigDecimal(rect.height()), MathContext.DECIMAL32)
    }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this.javaClass != other.javaClass) return false

    other as FrameConfig
    // Hashes must match first. Then both sources and both previews must be equal or both null, and
    // scales must match. The result is true only when both transforms are equal or both are null.
    if (this.hash != other.hash) return false
    if (this.frameSource != null && this.frameSource == other.frameSource || this.frameSource == null && other.frameSource == null) {
      if (this.previewSource != null && this.previewSource == other.previewSource || this.previewSource == null && other.previewSource == null) {
        if (this.scale != other.scale) {
          return false
        }
        if (this.transform == other.transform) {
          return true
        }
      }
    }
    return false
  }

  override fun hashCode() = hash

  /**
   * Return a [Rect] with the size of the [frameSource], or an empty one if there is no source.
   * The result is cached.
   */
  open fun computeSourceRect(): Rect {
    // Computed once and kept. With no frameSource this is a 0x0 rect. The rect comes from
    // RectPool.
    if (sourceRect == null) {
      val limit = frameSource?.size ?: ImageSize.EMPTY
      sourceRect = RectPool.obtainWithBounds(0, 0, limit.width, limit.height)
    }
    return sourceRect!!
  }

  /**
   * Get the defined image limit or, if no limit is set, the [computeSourceRect] result.
   *
   * @return the image limit
   */
  open fun getImageLimit(): Rect? {
    // After the first call, imageLimit and sourceRect hold the same Rect instance.
    if (this.imageLimit == null) {
      imageLimit = computeSourceRect()
    }

    return imageLimit
  }

  override fun getConfigType() = FrameConfig::class.java

  /**
   * Check if the given aspect ratio can be used with this frame.
   *
   * @param checkRatio the [AspectRatio] that should be checked
   * @return `true` if this frame accepted this ratio
   */
  open fun matchesAspectRatio(checkRatio: AspectRatio?): Boolean {
    // Identity comes first, so a null checkRatio matches a frame whose aspectRatio is also null.
    if (this.aspectRatio === checkRatio) return true
    if (checkRatio == null) return false

    val frameRatio = this.ratio
    val ratio = checkRatio.ratio()
    // When this frame has no ratio, checkRatio is compared with itself, so any non-null ratio
    // matches. With a frame ratio of 1.5, a checkRatio of 1.5005 matches under the default EPSILON
    // of 0.001.
    return DecimalUtils.of((ratio.subtract(if (frameRatio != null) frameRatio else checkRatio.ratio())).abs()).isLessThan(BigDecimal(EPSILON))

  }

  /**
   * Check if this frame has any size set.
   * If [frameSource] and [transform] is `null`.
   *
   * @return `true` if the frame has no size
   */
  @Suppress("unused")
  open val isBlank
    get() = (frameSource == null && transform == null)

  @Suppress("unused")
  open val isCustomSized: Boolean
    get() = transform != null || isBlank

  /**
   * Return `true` if any aspect ratio ist allowed
   *
   * @return true if this frame allows any [AspectRatio]
   */
  @Suppress("unused")
  open val isFreeAspect: Boolean
    get() {
      // A missing aspect ratio counts as free.
      return aspectRatio?.isFree ?: true
    }

  /**
   * The field order must match the parcel constructor. flipped is written as a byte, inverted as
   * an int. sourceRect is written too, so the cached rect survives parceling.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeByte((if (this.flipped) 1 else 0).toByte())
    dest.writeParcelable(this.frameSource, flags)
    dest.writeParcelable(this.previewSource, flags)
    dest.writeParcelable(this.aspectRatio, flags)
    dest.writeParcelable(this.imageLimit, flags)
    dest.writeInt(this.hash)
    dest.writeParcelable(transform, flags)
    dest.writeFloat(this.scale)
    dest.writeInt(if (this.inverted) 1 else 0)
    dest.writeParcelable(this.sourceRect, flags)
  }

  protected constructor(parcel: Parcel) : super(parcel) {
    this.flipped = parcel.readByte().toInt() != 0

    this.frameSource = parcel.readParcelable(ImageSource::class.java.classLoader)

    this.previewSource = parcel.readParcelable(ImageSource::class.java.classLoader)

    this.aspectRatio = parcel.readParcelable(AspectRatio::class.java.classLoader)

    this.imageLimit = parcel.readParcelable(Rect::class.java.classLoader)

    this.hash = parcel.readInt()

    this.transform = parcel.readParcelable(Transform::class.java.classLoader)

    this.scale = parcel.readFloat()
    this.inverted = parcel.readInt() != 0

    this.sourceRect = parcel.readParcelable(Rect::class.java.classLoader)
  }

  /**
   * NONE has neither source nor transform, so it is blank and custom sized, and its ratio is null.
   */
  companion object {
    /**
     * `FrameConfig` instance that can be used to indicate that
     * "No Frame" should be chosen by the user.
     */
    @Suppress("unused")
    @JvmField
    val NONE = FrameConfig("imgly_frame_none", null, 1f)

    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<FrameConfig> = object : Parcelable.Creator<FrameConfig> {
      override fun createFromParcel(source: Parcel): FrameConfig {
        return FrameConfig(source)
      }

      override fun newArray(size: Int): Array<FrameConfig?> {
        return arrayOfNulls(size)
      }
    }

    /**
     * This is a mutable global tolerance, read on every matchesAspectRatio call.
     */
    @JvmField
    var EPSILON = 0.001
  }
}
