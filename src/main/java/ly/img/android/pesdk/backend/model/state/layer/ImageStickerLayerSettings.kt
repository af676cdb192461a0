package ly.img.android.pesdk.backend.model.state.layer

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import backgroundremoval.BackgroundRemovalSupport
import config.ConfigFeature
import config.ConfigType
import ly.img.android.R
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.layer.base.BaseLayer
import ly.img.android.pesdk.backend.model.config.StickerConfig
import ly.img.android.pesdk.backend.model.config.StickerListConfig
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.MathHelper
import ly.img.android.pesdk.utils.ThreadUtils
import app.layer.StickerRenderer
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Settings of an image sticker layer.
 */
open class ImageStickerLayerSettings @Keep constructor(parcel: Parcel? = null) : SpriteLayerSettings(parcel) {

    /**
     * The stickerSize of this LayerSettings
     */
    private var stickerSizeValue: Double by Property(
        0.75, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(),
        null, null, null, null, null
    )

    /**
     * This is the config of this sticker layer.
     */
    open var stickerConfigValue: StickerConfig? by Property(
        null, StickerConfig::class.java, RevertStrategy.CLONE_REVERT, true, arrayOf<String>(),
        null, null, null, null, null
    )
    var serializeAspect: Double by Property(
        1.0, Double::class.javaObjectType, RevertStrategy.NONE, true, arrayOf<String>(),
        null, null, null, null, null
    )
    private var variantValue: Int by Property(
        0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(),
        null, null, null, null, null
    )
    var removeBackground: Boolean by Property(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf("ImageStickerLayerSettings.REMOVE_BACKGROUND"),
        null, null, null, null, null
    )
    /**
     * This value is not stored as a property, so it is recomputed on construction, in createLayer
     * and in the config task. Its default of 1 keeps the modulo in nextVariant from dividing by
     * zero.
     */
    private var variantCount = 1

    /** Support state for background removal; setting it dispatches the matching event. */
    var backgroundRemovalSupport = BackgroundRemovalSupport.UNKNOWN
        set(value) {
            // The field is assigned before dispatching so listeners read the new value. UNKNOWN
            // dispatches nothing.
            field = value
            when (value) {
                BackgroundRemovalSupport.YES -> dispatchEvent("ImageStickerLayerSettings.BG_REMOVAL_SUPPORTED")
                BackgroundRemovalSupport.NO -> dispatchEvent("ImageStickerLayerSettings.BG_REMOVAL_UNSUPPORTED")
                else -> {}
            }
        }

    override fun getLayerName(): String = "imgly_tool_sticker_options"

    private val configLock = ReentrantLock()

    /**
     * Returns the aspect ratio of the sprite as width / height.
     */
    override fun getAspectRatio(): Float = 1.0f

    override fun isTouchable(): Boolean = false

    override val isEnabled: Boolean
        get() = true

    override fun getModeId(): Int? = 4

    fun supportsStickerType() = isFeatureEnabled(ConfigFeature.STICKER)

    /**
     * This is the config of the sticker for the current state.
     */
    open val selectedConfig: StickerConfig
        get() = stickerConfigValue.let { (it as? StickerListConfig)?.getAsset(variant) } ?: stickerConfigValue!!

    /**
     * Returns the clamped sticker size.
     */
    val clampedStickerSize: Double
        get() {
            // With the default limits, 3.0 becomes 2.5 and 0.01 becomes 0.05.
            return MathHelper.clampDouble(stickerSizeValue, minStickerSize, maxStickerSize)
        }

    /**
     * Creates the layer of this sticker. For VESDK the animated sticker layer is used when it is available.
     */
    override fun createLayer(): BaseLayer {
        // resolveVariantConfig may change the variant index as a side effect. If the selected
        // config is a variant of a list, the list is stored asynchronously. Otherwise only the
        // variant count is synced.
        val resolved = resolveVariantConfig(selectedConfig)
        if (resolved != selectedConfig) setStickerConfigAsync(resolved)
        else variantCount = stickerConfigValue!!.getVariantCount()

        return if (stateHandler.product == ConfigType.VESDK) {
            // The animated layer is loaded by reflection. Only a missing class falls back to
            // StickerRenderer, and other reflection errors propagate.
            try {
                val layerClass = Class.forName("ly.img.android.pesdk.backend.layer.AnimatedStickerGlLayer")
                val constructor = layerClass.getConstructor(StateHandler::class.java, ImageStickerLayerSettings::class.java)
                constructor.newInstance(stateHandler!!, this) as BaseLayer
            } catch (e: ClassNotFoundException) {
                StickerRenderer(stateHandler!!, this)
            }
        } else {
            StickerRenderer(stateHandler!!, this)
        }
    }

    @Keep
    constructor(stickerConfig: StickerConfig) : this() {
        stickerConfigValue = stickerConfig
        variantCount = stickerConfig.getVariantCount()
    }

    override fun toEventKey(event: String): String {
        // For example, "CONFIG" becomes "ImageStickerLayerSettings.CONFIG".
        return "ImageStickerLayerSettings.$event"
    }

    /**
     * Sets the sticker config in a background task, resolving a variant to its parent list first.
     *
     * @param rawValue the new sticker config.
     */
    open fun setStickerConfigAsync(rawValue: StickerConfig) {
        // The id includes the identity hash of this layer, so each layer uses its own id.
        val id = "Set_Sticker_Source${System.identityHashCode(this)}"

        SetStickerConfigTask(id, this, rawValue).start()
    }


    private fun resolveVariantConfig(value: StickerConfig): StickerConfig {
        val config = value

        val parentId = config.parentId
        if (parentId != null) {
            // The config is replaced by its parent list only when the parent is a
            // StickerListConfig that holds an asset with the same id. In every other case the
            // config is returned unchanged.
            val parentConfig = stateHandler.getStateModel(AssetConfig::class.java).getConfig(StickerConfig::class.java, parentId)
            if (parentConfig is StickerListConfig) {
                for (index in 0 until parentConfig.getVariantCount()) {
                    if (parentConfig.getAsset(index).id == config.id) {
                        setVariantIndex(index)
                        return parentConfig
                    }
                }
            }
        }
        return config
    }

    private class SetStickerConfigTask(
        id: String,
        private val settings: ImageStickerLayerSettings,
        private val rawValue: StickerConfig) : ThreadUtils.Task(id) {
        override fun run() {

            // Holding configLock makes each task resolve the variant, assign the config and update
            // the variant count as one step, so overlapping tasks cannot mix these fields.
            settings.configLock.withLock {
                val config = settings.resolveVariantConfig(rawValue)
                var switchLayer = false

                // The layer must be recreated when switching between GIF and non-GIF stickers.
                settings.stickerConfigValue?.let {
                    // True only when exactly one of the new and the current config is a GIF,
                    // because == and != share precedence and group left to right. When no config
                    // is set yet, this block is skipped and switchLayer stays false.
                    switchLayer = config.stickerSource.imageFormat == ImageFileFormat.GIF !=
                            (settings.stickerConfigValue?.stickerSource?.imageFormat == ImageFileFormat.GIF)
                }

                // The layer is paused, locked and reset before the config changes, so rendering
                // never sees the new source on the old layer type. Unlocking and resuming come
                // only after the variant is updated.
                if (switchLayer) {
                    settings.onLayerPause()
                    settings.layerLock.lock()
                    settings.resetLayer()
                }
                settings.stickerConfigValue = config

                settings.variantCount = config.getVariantCount()
                // Keeps the old variant inside the new range. For example, variant 4 with 3
                // variants becomes 1.
                settings.setVariantIndex(settings.variant % config.getVariantCount())

                if (switchLayer) {
                    settings.layerLock.unlock()
                    settings.onLayerResume()
                }

                settings.dispatchEvent("ImageStickerLayerSettings.CONFIG")
            }
        }
    }

    /**
     * Returns the current variant of the selected sticker.
     *
     * @see [nextVariant]
     */
    val variant get() = variantValue

    /**
     * Sets the current variant for the selected sticker. Negative values are set to 0.
     *
     * @see [nextVariant]
     */
    fun setVariantIndex(value: Int) {
        // For example, -2 becomes 0. There is no upper bound here, so callers keep the index below
        // variantCount.
        variantValue = value.coerceAtLeast(0)
    }

    /** Returns true if the current selected sticker has variants. */
    val hasVariants get() = variantCount > 1

    /**
     * Switches to the next variant of the current sticker, wrapping around after the last one.
     *
     * @see [hasVariants]
     */
    fun nextVariant() {
        // Wraps around. Variant 2 of 3 becomes 0, and with a single variant the index always stays
        // 0.
        setVariantIndex((variant + 1) % variantCount)
        dispatchEvent("ImageStickerLayerSettings.CONFIG")
    }

    /**
     * Sets position, rotation and size of this sticker.
     */
    @Suppress("unused")
    open fun setTransform(
        stickerX: Double,
        stickerY: Double,
        stickerAngle: Float,
        stickerSize: Double
    ): ImageStickerLayerSettings {
        normalizedXValue = stickerX
        normalizedYValue = stickerY
        stickerSizeValue = stickerSize
        rotationValue = stickerAngle
        hasInitialPosition = true

        dispatchEvent("ImageStickerLayerSettings.SpriteLayer.POSITION")
        dispatchEvent("ImageStickerLayerSettings.SpriteLayer.PLACEMENT_INVALID")

        return this
    }



    override fun describeContents(): Int {
        return 0
    }

    fun toggleRemoveBackground() {
        removeBackground = !removeBackground
    }


    override fun clone(): Any {
        return super.clone()
    }

    companion object {
        @JvmField
        var minStickerSize = 0.05
        @JvmField
        var maxStickerSize = 2.5

        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageStickerLayerSettings> {
            override fun createFromParcel(source: Parcel): ImageStickerLayerSettings {
                return ImageStickerLayerSettings(source)
            }

            override fun newArray(size: Int): Array<ImageStickerLayerSettings?> {
                return arrayOfNulls(size)
            }
        }

        private val DEFAULT_CONFIG: StickerConfig = StickerConfig(
            "sticker_not_loaded",
            ImageSource.create(R.drawable.imgly_icon_wait)
        )
    }
}
