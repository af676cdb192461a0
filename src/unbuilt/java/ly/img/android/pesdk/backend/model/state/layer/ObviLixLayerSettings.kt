package ly.img.android.pesdk.backend.model.state.layer

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import feature.ConfigFeature
import app.layer.ObviLixLayerRenderer
import ly.img.android.pesdk.backend.layer.base.BaseLayer
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import math.MathUtils
import app.obvilix.AbstractTextLayout

/**
 * Settings for a text design layer.
 */
open class ObviLixLayerSettings : SpriteLayerSettings {

  /**
   * The size clamped to the range from [minSize] to [maxSize].
   */
  val sizeClamped: Double
    get() = MathUtils.clamp(sizeValue, minSize, maxSize)

  /**
   * The padding multiplied by the size.
   * Setting it stores the value divided by the size as [padding].
   */
  var paddingScaled: Double
    get() = padding * sizeValue
    set(value) {
      // Divides by the raw, unclamped size; a size of 0 yields Infinity or NaN. Example: with size
      // 0.75, setting 0.15 stores a padding of 0.2, and padding 0.1 reads back as 0.075.
      padding = value / sizeValue
    }

  private var sizeValue: Double by ImglySettings.SettingsValue(
    0.75, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
  )

  /**
   * The padding around the text.
   */
  var padding: Double by ImglySettings.SettingsValue(
    0.1, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("ObviLixLayerSettings.PADDING"), null, null, null, null, null
  )
  private var isObviLixInverted: Boolean by ImglySettings.SettingsValue(
    false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
  )
  /**
   * The getter throws NullPointerException until a config is set. Only the AbstractTextLayout
   * constructor or this setter sets it.
   */
  var stickerConfig: AbstractTextLayout
    get() = stickerConfigValue!!
    set(config) {
      stickerConfigValue = config

      dispatchTransformationEvent("ObviLixLayerSettings.CONFIG")
    }

  private var stickerConfigValue: AbstractTextLayout? by ImglySettings.SettingsValue<AbstractTextLayout?>(
    null, AbstractTextLayout::class.java, RevertStrategy.CLONE_REVERT, true, arrayOf<String>(), null, null, null, null, null
  )
  var text: String by ImglySettings.SettingsValue(
    "", String::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
  )

  /**
   * Defaults to System.nanoTime() at construction, so new instances get different seeds. It
   * changes only through updateSeed.
   */
  var seed: Long by ImglySettings.SettingsValue(
    System.nanoTime(), Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
  )
    private set

  /**
   * Whether the text design is inverted.
   */
  var inverted: Boolean
    get() = isObviLixInverted
    set(isInverted) {
      isObviLixInverted = isInverted

      dispatchTransformationEvent("ObviLixLayerSettings.INVERT")
    }

  var color: Int by ImglySettings.SettingsValue(
    Color.WHITE, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("ObviLixLayerSettings.COLOR"), null, null, null, null, null
  )

  /**
   * This is a plain field, not a settings value. -1 keeps isValid true.
   */
  private var heightOverride = -1.0

  /**
   * True while the height override is negative.
   */
  val isValid: Boolean
    get() = heightOverride < 0

  @Keep
  @JvmOverloads
  constructor(parcel: Parcel? = null) : super(parcel)

  @Keep
  constructor(stickerConfig: AbstractTextLayout) : this() {
    // Assigned through the backing field, so no CONFIG event is sent during construction.
    stickerConfigValue = stickerConfig
  }

  final override fun isObviLixSupported(): Boolean {
    return isFeatureEnabled(ConfigFeature.TEXT_DESIGN)
  }

  override fun isEnabled(): Boolean {
    return true
  }

  override fun getAspectRatio(): Float {
    return 1f
  }

  override fun getLayerName(): String {
    return "imgly_tool_text_design_options"
  }

  /**
   * Sets the seed and notifies about the change.
   */
  fun updateSeed(seed: Long?) {
    // A null seed throws NullPointerException before any event is sent.
    this.seed = seed!!

    dispatchTransformationEvent("ObviLixLayerSettings.SEED")
  }

  /**
   * This does only set the transformation of the Sticker.
   *
   * @param stickerX     The x position
   * @param stickerY     The y position
   * @param stickerAngle The Rotation of the Sticker in degrees
   * @param stickerSize  The size of the Sticker
   * @return the ObviLixLayerSettings for fluid modifications
   */
  open fun setStickerTransform(stickerX: Double, stickerY: Double, stickerAngle: Float, stickerSize: Double): ObviLixLayerSettings {
    // Backing fields are written directly, so only the two prefixed events below fire. The generic
    // SpriteLayer events that the rotation setter also sends are not dispatched.
    hasInitialPosition = true
    normalizedXValue = stickerX
    normalizedYValue = stickerY
    sizeValue = stickerSize
    rotationValue = stickerAngle

    // Notify Layer of updates
    dispatchTransformationEvent("ObviLixLayerSettings.SpriteLayer.POSITION")
    dispatchTransformationEvent("ObviLixLayerSettings.SpriteLayer.PLACEMENT_INVALID")

    return this
  }

  /**
   * Sets the size of this sticker.
   *
   * @see setStickerTransform
   */
  fun setSize(value: Double) {
    // Stored unclamped; sizeClamped applies minSize and maxSize on read. Unlike
    // setStickerTransform, this does not set hasInitialPosition.
    sizeValue = value
    // Notify Layer of updates
    dispatchTransformationEvent("ObviLixLayerSettings.SpriteLayer.POSITION")
    dispatchTransformationEvent("ObviLixLayerSettings.SpriteLayer.PLACEMENT_INVALID")
  }

  /**
   * Sets the height override; [isValid] is true while it is negative.
   */
  fun setHeightOverride(value: Double) {
    heightOverride = value
  }

  @Throws(CloneNotSupportedException::class)
  public override fun clone(): Any {
    return super.clone()
  }

  /* ==================================== MAIN METHODS ==================================================== */

  override fun createLayer(): BaseLayer {
    return ObviLixLayerRenderer(stateHandler!!, this)
  }

  override fun isTouchable(): Boolean {
    return false
  }

  /**
   * The result never equals the input, so dispatchEvent always fires both keys. Example:
   * "SpriteLayer.POSITION" becomes "ObviLixLayerSettings.SpriteLayer.POSITION".
   */
  override fun toEventKey(event: String): String {
    return "ObviLixLayerSettings.$event"
  }

  override fun getModeId(): Int? {
    return 12
  }

  /**
   * minSize and maxSize are shared, mutable statics; changing them affects sizeClamped on every
   * instance.
   */
  companion object {

    /**
     * Lower bound used by [sizeClamped].
     */
    @JvmField
    var minSize = 0.05

    /**
     * Upper bound used by [sizeClamped].
     */
    @JvmField
    var maxSize = 2.5

    /**
     * Recreates settings through the Parcel constructor.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<ObviLixLayerSettings> = object : Parcelable.Creator<ObviLixLayerSettings> {
      override fun createFromParcel(source: Parcel): ObviLixLayerSettings = ObviLixLayerSettings(source)
      override fun newArray(size: Int): Array<ObviLixLayerSettings?> = arrayOfNulls(size)
    }
  }
}
