package ly.img.android.pesdk.backend.model.state.layer

import android.graphics.Color
import android.graphics.ColorMatrix
import android.os.Parcel
import java.util.concurrent.atomic.AtomicBoolean
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.utils.ColorMatrixUtils

/**
 * Base settings for layers placed by a normalized position, a rotation and a horizontal mirror,
 * shown within a time range and drawn through a color matrix. The matrix is rebuilt lazily:
 * setters only mark it dirty, and the next read of colorMatrix rebuilds it.
 */
abstract class SpriteLayerSettings : AbsLayerSettings {
  /**
   * The current relative position of this layer on the x-axis.
   */
  val normalizedX: Double
    get() = normalizedXValue

  /**
   * The current relative position of this layer on the y-axis.
   */
  val normalizedY: Double
    get() = normalizedYValue

  /**
   * The current rotation of the layer in degrees.
   */
  var rotation: Float
    get() = rotationValue
    set(value) {
      rotationValue = value

      // Both the generic event and the layer-specific key from toEventKey are dispatched, so
      // listeners of either kind see the change.
      dispatchEvent("SpriteLayer.POSITION")
      dispatchEvent("SpriteLayer.PLACEMENT_INVALID")
    }

  /**
   * Both axes default to 0.5.
   */
  protected var normalizedXValue: Double by Property(
    0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
  )
  protected var normalizedYValue: Double by Property(
    0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
  )
  protected var rotationValue: Float by Property(
    0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
  )

  /**
   * Starts false. Subclasses set it when they place the layer; setStickerTransform does this for
   * text designs.
   */
  protected var hasInitialPosition: Boolean by Property(
    false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf<String>(), null, null, null, null, null
  )

  /**
   * Whether an initial position has been set for this layer.
   */
  val isInitialPositionSet: Boolean
    get() = hasInitialPosition

  /**
   * A value of 0 equals Color.TRANSPARENT, which updateColorFilter treats as "no solid color".
   */
  private var solidColorValue: Int by Property(
    0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
  )
  private var colorizeColorValue: Int by Property(
    0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
  )
  /**
   * Starts true so that the first colorMatrix read builds the matrix. compareAndSet in
   * updateColorFilter lets only one caller rebuild for each time it is marked.
   */
  private val colorFilterDirty = AtomicBoolean(true)
  /**
   * This one instance is reset and refilled in place, so any reference obtained from colorMatrix
   * sees later rebuilds.
   */
  private val colorMatrixValue: ColorMatrix by Property(
    ColorMatrix(), null, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
  )
  private var preFilterMatrix: ColorMatrix? = null
  private var postFilterMatrix: ColorMatrix? = null

  /**
   * Whether the layer is mirrored horizontally.
   */
  open val isHorizontalMirrored: Boolean
    get() = horizontalMirrored
  private var opacityValue: Float by Property(
    1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
  )
  private var contrastValue: Float by Property(
    0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
  )
  private var brightnessValue: Float by Property(
    0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
  )
  private var saturationValue: Float by Property(
    0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
  )
  private var horizontalMirrored: Boolean by Property(
    false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null
  )

  var startTimeInNano: Long by Property(
    0L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("SpriteLayer.START_TIME"), null, null, null, null, null
  )

  /**
   * The end time, or Long.MAX_VALUE / 2 when no positive end time is set.
   */
  var endTimeInNano: Long
    get() = endTimeInNanoValue.takeIf { it > 0 } ?: 4611686018427387903L
    set(value) {
      // The raw value is stored. Zero or a negative value makes the getter report the unbounded
      // end again.
      endTimeInNanoValue = value
    }

  /**
   * -1 means no end time; any value <= 0 reads back as 4611686018427387903.
   */
  private var endTimeInNanoValue: Long by Property(
    -1L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("SpriteLayer.END_TIME"), null, null, null, null, null
  )

  @JvmOverloads
  constructor(parcel: Parcel? = null) : super(parcel)

  /**
   * Maps a layer event to the event key of this layer type.
   */
  abstract fun toEventKey(event: String): String

  /**
   * Dispatches the event and, if it differs, also its layer specific key.
   */
  protected fun dispatchEvent(event: String) {
    notifyChanged(event)
    val eventKey = toEventKey(event)
    // When the layer key equals the generic event, it is dispatched only once.
    if (eventKey != event) {
      notifyChanged(eventKey)
    }
  }

  /**
   * {@inheritDoc}
   */
  override fun onSaveState(saveState: Settings.SaveState) {
    super.onSaveState(saveState)

    // Marks the matrix dirty so the next colorMatrix read rebuilds it from the stored values.
    markColorFilterDirty()
  }

  @Throws(CloneNotSupportedException::class)
  public override fun clone(): Any {
    return super.clone()
  }

  /**
   * Rotation in degrees of the current sticker.
   *
   * @param rotationDegree the new rotation in degrees of the sticker.
   * @return Returns this for fluid modifications
   */
  open fun setStickerRotation(rotationDegree: Float): SpriteLayerSettings {
    rotation = rotationDegree

    return this
  }

  /**
   * Sets the solid color of this Sticker.
   *
   * @param color the new solid color
   */
  open fun setSolidColor(color: Int) {
    // A non-transparent solid color takes precedence over the colorize color when the matrix is
    // built.
    solidColorValue = color

    markColorFilterDirty()
    dispatchEvent("SpriteLayer.SOLID_COLOR")
  }

  /**
   * Sets the colorize color of this Sticker. A colorize color is used to scale the colors of
   * the sticker to fit the given color.
   *
   * @param color the new colorize color
   */
  open fun setColorizeColor(color: Int) {
    colorizeColorValue = color

    markColorFilterDirty()
    dispatchEvent("SpriteLayer.COLORIZE_COLOR")
  }

  /**
   * Flip the horizontal mirrored state to its opposite.
   *
   * @return Returns this for fluid modifications
   */
  open fun flipHorizontal(): SpriteLayerSettings {
    horizontalMirrored = !isHorizontalMirrored

    dispatchEvent("SpriteLayer.FLIP_HORIZONTAL")
    dispatchEvent("SpriteLayer.PLACEMENT_INVALID")

    return this
  }

  /**
   * Rotates the layer by 180 degrees and flips the horizontal mirrored state to its opposite.
   *
   * @return Returns this for fluid modifications
   */
  open fun flipVertical(): SpriteLayerSettings {
    // A 180° turn plus a horizontal mirror gives a vertical mirror. Example: 270 becomes 90. Float
    // % keeps the sign, so -270 becomes -90, and the result is not forced into 0..360. The backing
    // field is written directly, so the rotation setter's POSITION event is not sent.
    rotationValue = (rotationValue + 180) % 360
    horizontalMirrored = !isHorizontalMirrored

    dispatchEvent("SpriteLayer.FLIP_VERTICAL")
    dispatchEvent("SpriteLayer.PLACEMENT_INVALID")

    return this
  }

  /**
   * Sets the opacity of this Sticker.
   */
  fun setOpacity(opacity: Float) {
    // None of these adjustment setters dispatch an event. COLOR_FILTER is sent only when
    // colorMatrix is next read.
    opacityValue = opacity
    markColorFilterDirty()
  }

  /**
   * Sets the brightness value of this Sticker.
   */
  fun setBrightness(brightness: Float) {
    brightnessValue = brightness
    markColorFilterDirty()
  }

  /**
   * Sets the saturation value of this Sticker.
   */
  fun setSaturation(saturation: Float) {
    saturationValue = saturation
    markColorFilterDirty()
  }

  /**
   * Sets the contrast value of this Sticker.
   */
  fun setContrast(contrast: Float) {
    contrastValue = contrast
    markColorFilterDirty()
  }

  /**
   * Returns the colorize color of the Layer.
   * <br/>You get an 0x0 as color if no color set.
   * @see #setColorizeColor
   * @see #applyColorizeColor
   */
  open fun readColorizeColor(): Int {
    return colorizeColorValue
  }

  /**
   * Sets the colorize color, same as [setColorizeColor].
   * @see #setColorizeColor
   * @see #readColorizeColor
   */
  open fun applyColorizeColor(color: Int) {
    setColorizeColor(color)
  }

  /**
   * Returns the solid color.<br/>
   * It returns the last set value of [setSolidColor] or [applySolidColor].
   * @see #setSolidColor
   * @see #applySolidColor
   */
  open fun readSolidColor(): Int {
    return solidColorValue
  }

  /**
   * Sets the solid color, same as [setSolidColor].
   * @see #setSolidColor
   * @see #readSolidColor
   */
  open fun applySolidColor(color: Int) {
    setSolidColor(color)
  }

  /**
   * Marks the color filter matrix to be rebuilt on next access.
   */
  protected open fun markColorFilterDirty() {
    colorFilterDirty.set(true)
  }

  /**
   * Updates the color filter matrix, merging color and matrix settings appropriately
   * if necessary.
   */
  protected open fun updateColorFilter() {
    // The flag is cleared before rebuilding, so a mark made during the rebuild keeps it dirty for
    // the next read.
    if (colorFilterDirty.compareAndSet(true, false)) {
      val colorMatrix = colorMatrixValue

      // reset matrix
      colorMatrix.reset()

      // first apply solid color
      if (solidColorValue != Color.TRANSPARENT) {
        // RGB goes into the offset column, which ColorMatrix takes in 0..255, so these are not
        // divided by 255. Every pixel becomes this color, with alpha scaled by the color's alpha.
        // Example: 0x80FF0000 gives offsets 255, 0, 0 and an alpha factor of 128/255 ≈ 0.5.
        val red = Color.red(solidColorValue) * 1f
        val green = Color.green(solidColorValue) * 1f
        val blue = Color.blue(solidColorValue) * 1f
        val alpha = Color.alpha(solidColorValue) / 255f

        colorMatrix.postConcat(ColorMatrix().apply {
          setSaturation(0f)
          postConcat(
            ColorMatrix(
              floatArrayOf(
                0f, 0f, 0f, 0f, red,
                0f, 0f, 0f, 0f, green,
                0f, 0f, 0f, 0f, blue,
                0f, 0f, 0f, alpha, 0f
              )
            )
          )
        })
      } else if (colorizeColorValue != Color.TRANSPARENT) {
        // The layer is turned to grayscale and each channel is scaled by color/255, so white
        // becomes the color and black stays black. Example: 0xFF00FF00 maps gray level g to (0, g,
        // 0).
        val red = Color.red(colorizeColorValue) / 255f
        val green = Color.green(colorizeColorValue) / 255f
        val blue = Color.blue(colorizeColorValue) / 255f
        val alpha = Color.alpha(colorizeColorValue) / 255f

        colorMatrix.postConcat(ColorMatrix().apply {
          setSaturation(0f)
          postConcat(
            ColorMatrix(
              floatArrayOf(
                red, 0f, 0f, 0f, 0f,
                0f, green, 0f, 0f, 0f,
                0f, 0f, blue, 0f, 0f,
                0f, 0f, 0f, alpha, 0f
              )
            )
          )
        })
      }

      // Apply any pre filter matrix if exists
      preFilterMatrix?.let { colorMatrix.postConcat(it) }

      // Apply saturation, contrast, brightness and opacity matrices
      colorMatrix.postConcat(ColorMatrixUtils.saturationMatrix(saturation))
      // Each postConcat applies after what is already in the matrix. The order is: solid or
      // colorize, pre filter, saturation, contrast, brightness, opacity, post filter.
      colorMatrix.postConcat(ColorMatrixUtils.contrastMatrix(contrast))
      colorMatrix.postConcat(ColorMatrixUtils.brightnessMatrix(brightness))
      colorMatrix.postConcat(ColorMatrixUtils.opacityMatrix(opacity))

      // Apply any post filter matrix if exists
      postFilterMatrix?.let { colorMatrix.postConcat(it) }

      // Notify layer of changes
      dispatchEvent("SpriteLayer.COLOR_FILTER")
    }
  }

  open fun readRotation(): Float {
    return rotationValue
  }

  /* ==================================== GETTER SETTER ==================================================== */

  /**
   * Saturation value, 0 by default.
   */
  val saturation: Float
    get() = saturationValue

  /**
   * Brightness value, 0 by default.
   */
  val brightness: Float
    get() = brightnessValue

  /**
   * Contrast value, 0 by default.
   */
  val contrast: Float
    get() = contrastValue

  /**
   * Opacity value, 1 by default.
   */
  val opacity: Float
    get() = opacityValue

  /**
   * This property contains the color matrix.
   * The matrix is updated before it is returned.
   */
  open val colorMatrix: ColorMatrix
    get() {
      // Reading this may rebuild the matrix and dispatch COLOR_FILTER.
      updateColorFilter()
      return colorMatrixValue
    }

  /**
   * Returns the solid color.<br/>
   * It returns the last set value of [setSolidColor] or [applySolidColor].
   * @see #setSolidColor
   * @see #applySolidColor
   */
  open val solidColor: Int
    get() = readSolidColor()

  /**
   * Returns the colorize color of the Layer.
   * <br/>You get an 0x0 as color if no color set.
   * It returns the last set value of [setColorizeColor] or [applyColorizeColor].
   * @see #setColorizeColor
   * @see #applyColorizeColor
   */
  open val colorizeColor: Int
    get() = readColorizeColor()

  companion object
}
