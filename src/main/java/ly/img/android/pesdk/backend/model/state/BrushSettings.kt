package ly.img.android.pesdk.backend.model.state

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.brush.models.Brush
import ly.img.android.pesdk.backend.brush.models.Painting
import config.ConfigFeature
import ly.img.android.pesdk.backend.layer.base.BaseLayer
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * A model and configuration for brush operations
 *
 */
open class BrushSettings : AbsLayerSettings {

    /**
     * Only this constructor creates a fresh Painting; the parcel constructor keeps the painting
     * restored from the parcel.
     */
    constructor() {
        painting = Painting()
    }
    protected constructor(parcel: Parcel) : super(parcel)

    /**
     * The size of the brush
     */
    var brushSize: Float by Property(
        0.05F, Float::class.javaObjectType, RevertStrategy.NONE, false,
        arrayOf("BrushSettings.SIZE"), null, null, null, null, null
    )

    /**
     * The hardness of the brush
     */
    var brushHardness: Float by Property(
        0.5F, Float::class.javaObjectType, RevertStrategy.NONE, false,
        arrayOf("BrushSettings.HARDNESS"), null, null, null, null, null
    )

    /**
     * Null means no color was chosen, so colorOrDefault falls back to defaultColor.
     */
    private var brushColorValue: Int? by Property<Int?>(
        null, Int::class.javaObjectType, RevertStrategy.NONE, false,
        arrayOf("BrushSettings.COLOR"), null, null, null, null, null
    )
    open val hasBrushColor: Boolean
        get() = brushColorValue != null

    /**
     * The setter is private, so only a constructor replaces the Painting. Its contents are
     * reverted through REVERTIBLE_INTERFACE rather than by replacing the object.
     */
    var painting: Painting by Property(
        Painting(), Painting::class.java, RevertStrategy.REVERTIBLE_INTERFACE, true,
        arrayOf<String>(), null, null, null, null, null
    )
        private set

    fun setBrushColor(value: Int) {
        brushColorValue = value
    }

    /**
     * @inheritDoc
     */
    override val isEnabled: Boolean get() = painting.chunks.size > 0

    /**
     * @inheritDoc
     */
    val isBrushFeatureEnabled: Boolean
        get() = isFeatureEnabled(ConfigFeature.BRUSH)

    /**
     * @inheritDoc
     */
    override fun getLayerName() = "imgly_tool_brush"

    /**
     * @inheritDoc
     */
    override fun getAspectRatio() = 1F

    /**
     * @inheritDoc
     */
    override fun isTouchable() = true

    /**
     * @inheritDoc
     */
    override fun getModeId(): Int? = 2

    /**
     * Access to the color current brush color or the default color
     *
     * @return the color value
     */
    val colorOrDefault: Int
        get() = if (brushColorValue == null) {
            // defaultColor is read on each access, so changing it affects every instance without
            // its own color. With no color set, brushConfig yields size 0.05, hardness 0.5, white.
            defaultColor
        } else brushColorValue!!

    /**
     * Gets the Brush with the current settings configuration
     *
     * @return the current brush configuration
     */
    val brushConfig: Brush
        get() = Brush(brushSize.toDouble(), brushHardness.toDouble(), colorOrDefault)

    /**
     * @inheritDoc
     */
    override fun createLayer(): BaseLayer = object : BaseLayer {} // its painting layer app.layer.PaintingLayer draws on the SDK's GL layer base, not here

    /**
     * {@inheritDoc}
     */
    override fun attach(stateHandler: StateHandler) {
        // super.attach runs first so refresh sees the attached handler. createLayer dereferences
        // stateHandler with !!, so it throws before attach.
        super.attach(stateHandler)
        updateLayerList()
    }

    /**
     * Creates a copy from this objects
     *
     * @return the copy of this object
     */
    public override fun clone(): Any = super.clone()

    companion object {
        // Mutable and shared by all instances.
        @JvmField
        var defaultColor: Int = Color.WHITE

        @JvmField
        val CREATOR: Parcelable.Creator<BrushSettings> = object : Parcelable.Creator<BrushSettings> {
            override fun createFromParcel(source: Parcel) = BrushSettings(source)
            override fun newArray(size: Int) = arrayOfNulls<BrushSettings>(size)
        }
    }
}
