package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import app.items.ColorAdjustItem
import app.items.ColorItem
import app.items.ColorPaletteItem
import app.items.ConfigColorItem
import app.items.FillSpaceItem
import app.items.ImageItem
import items.OptionItem
import app.items.PlainItem
import items.QuickOptionItem
import app.items.ObviLixItem
import app.items.ToggleImageItem
import items.ToggleOptionItem
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.ColorConfig
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList
import product.ConfigType
import app.obvilix.ObviLixBlocks
import app.obvilix.ObviLixBlocksCondensed
import app.obvilix.ObviLixBlocksLight
import app.obvilix.ObviLixCelebrate
import app.obvilix.ObviLixCelebrateSimple
import app.obvilix.ObviLixEqualWidth
import app.obvilix.ObviLixEqualWidthFat
import app.obvilix.ObviLixMasked
import app.obvilix.ObviLixMaskedBadge
import app.obvilix.ObviLixMaskedSpeechBubble
import obvilix.ObviLixMaskedSpeechBubbleComic
import obvilix.ObviLixMultiline
import obvilix.ObviLixParticles
import obvilix.ObviLixRotated
import obvilix.ObviLixSunshine
import obvilix.ObviLixWatercolor
import textdesignres.ObviLixDrawables
import textdesignres.ObviLixStrings
import uires.ColorNames
import uires.UiDrawables

/**
 * Config object that provide a list of ObviLix items, Options for the options
 * menu, and a list of color options.
 */
open class UiConfigObviLix(parcel: Parcel? = null) : @Suppress("RemoveRedundantQualifierName") ImglySettings(parcel) {

    /**
     * The list of additional options to display in the Quick Options.
     */
    // Quick actions bar item list
    var quickOptionList: DataSourceArrayList<OptionItem> by Property(
        DataSourceArrayList<OptionItem>().apply {
            // Items show in this order. Each number is the type the item is matched by; the option
            // list filters on these type values (see onBind), so keep them distinct within a list.
            add(QuickOptionItem(5))
            add(QuickOptionItem(2))
            add(FillSpaceItem(1))
            add(ToggleImageItem(0))
            add(ImageItem(1, ObviLixStrings.imageOption, UiDrawables.imageOption))
            add(FillSpaceItem(1))
            add(ToggleOptionItem(3, UiDrawables.firstToggleOption, false))
            add(ToggleOptionItem(4, UiDrawables.secondToggleOption, false))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null, null, null, null, null
    )
        /**
         * Only this class can replace the list, but callers can still change its contents.
         */
        private set

    /**
     * The list of the different layout icons that could get used in the layout tab.
     */
    val obviLixList: DataSourceIdItemList by Property(
        DataSourceIdItemList().apply {
            // The first entry is the fallback in getDefaultLayoutId, so moving another entry to
            // the top changes the default layout. Every entry must be a ObviLixItem, because
            // that method casts the first one.
            addItem(ObviLixItem(ObviLixBlocks.IDENTIFIER, ObviLixStrings.blocks, ImageSource.create(ObviLixDrawables.blocks)))
            addItem(ObviLixItem(ObviLixRotated.IDENTIFIER, ObviLixStrings.rotated, ImageSource.create(ObviLixDrawables.rotated)))
            addItem(ObviLixItem(ObviLixBlocksLight.IDENTIFIER, ObviLixStrings.blocksLight, ImageSource.create(ObviLixDrawables.blocksLight)))
            addItem(ObviLixItem(ObviLixEqualWidth.IDENTIFIER, ObviLixStrings.equalWidth, ImageSource.create(ObviLixDrawables.equalWidth)))
            // The masked designs use DEFAULT_IDENTIFIER rather than IDENTIFIER.
            addItem(ObviLixItem(ObviLixMasked.DEFAULT_IDENTIFIER, ObviLixStrings.masked, ImageSource.create(ObviLixDrawables.masked)))
            addItem(ObviLixItem(ObviLixCelebrate.IDENTIFIER, ObviLixStrings.celebrate, ImageSource.create(ObviLixDrawables.celebrate)))
            addItem(ObviLixItem(ObviLixSunshine.IDENTIFIER, ObviLixStrings.sunshine, ImageSource.create(ObviLixDrawables.sunshine)))
            addItem(ObviLixItem(ObviLixMaskedBadge.DEFAULT_IDENTIFIER, ObviLixStrings.maskedBadge, ImageSource.create(ObviLixDrawables.maskedBadge)))
            addItem(ObviLixItem(ObviLixBlocksCondensed.IDENTIFIER, ObviLixStrings.blocksCondensed, ImageSource.create(ObviLixDrawables.blocksCondensed)))
            addItem(ObviLixItem(ObviLixCelebrateSimple.IDENTIFIER, ObviLixStrings.celebrateSimple, ImageSource.create(ObviLixDrawables.celebrateSimple)))
            addItem(ObviLixItem(ObviLixEqualWidthFat.IDENTIFIER, ObviLixStrings.equalWidthFat, ImageSource.create(ObviLixDrawables.equalWidthFat)))
            addItem(ObviLixItem(ObviLixWatercolor.IDENTIFIER, ObviLixStrings.watercolor, ImageSource.create(ObviLixDrawables.watercolor)))
            addItem(ObviLixItem(ObviLixParticles.IDENTIFIER, ObviLixStrings.particles, ImageSource.create(ObviLixDrawables.particles)))
            addItem(ObviLixItem(ObviLixMaskedSpeechBubble.DEFAULT_IDENTIFIER, ObviLixStrings.maskedSpeechBubble, ImageSource.create(ObviLixDrawables.maskedSpeechBubble)))
            addItem(ObviLixItem(ObviLixMaskedSpeechBubbleComic.IDENTIFIER, ObviLixStrings.maskedSpeechBubbleComic, ImageSource.create(ObviLixDrawables.maskedSpeechBubbleComic)))
            addItem(ObviLixItem(ObviLixMultiline.IDENTIFIER, ObviLixStrings.multiline, ImageSource.create(ObviLixDrawables.multiline)))
        },
        DataSourceIdItemList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null, null, null, null, null
    )

    /**
     * The list of additional options to display in the regular options menu.
     */
    // Regular menu item list
    val optionList: DataSourceArrayList<OptionItem> by Property(
        DataSourceArrayList<OptionItem>().apply {
            // Type 8 is dropped in onBind unless the product is VESDK.
            add(PlainItem(8, ObviLixStrings.vesdkOption, ImageSource.create(UiDrawables.vesdkOption)))
            // 0xffffffff is a Long literal, because it is above Int.MAX_VALUE. toInt() keeps the
            // low 32 bits and gives -1, the ARGB value with every channel at 0xFF.
            add(ColorPaletteItem(6, 0xffffffff.toInt()))
            add(PlainItem(7, ObviLixStrings.extraOption, ImageSource.create(ObviLixDrawables.extraOption)))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null, null, null, null, null
    )

    // Menu item list for the color menu option
    private val colorListValue: DataSourceArrayList<OptionItem> by Property(
        DataSourceArrayList<OptionItem>().apply {
            // Order matters: getDefaultTextColor picks the first entry that is not a
            // ColorAdjustItem. Every entry must be a ConfigColorItem, or that method throws
            // ClassCastException.
            add(ColorItem(ColorNames.white, ColorConfig(0xFFFFFFFF.toInt())))
            add(ColorItem(ColorNames.gray, ColorConfig(0xFF7D7D7D.toInt())))
            add(ColorItem(ColorNames.black, ColorConfig(0xFF000000.toInt())))
            add(ColorItem(ColorNames.lightBlue, ColorConfig(0xFF66CCFF.toInt())))
            add(ColorItem(ColorNames.blue, ColorConfig(0xFF6686FF.toInt())))
            add(ColorItem(ColorNames.purple, ColorConfig(0xFF8666FF.toInt())))
            add(ColorItem(ColorNames.magenta, ColorConfig(0xFFBD67E3.toInt())))
            add(ColorItem(ColorNames.pink, ColorConfig(0xFFFF65CB.toInt())))
            add(ColorItem(ColorNames.red, ColorConfig(0xFFE75050.toInt())))
            add(ColorItem(ColorNames.orange, ColorConfig(0xFFF28855.toInt())))
            add(ColorItem(ColorNames.gold, ColorConfig(0xFFFECC66.toInt())))
            add(ColorItem(ColorNames.yellow, ColorConfig(0xFFFFF763.toInt())))
            add(ColorItem(ColorNames.lime, ColorConfig(0xFFCBFF65.toInt())))
            add(ColorItem(ColorNames.green, ColorConfig(0xFF9CEF96.toInt())))
            add(ColorItem(ColorNames.aqua, ColorConfig(0xFF54FFEA.toInt())))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null, null, null, null, null
    )

    // default value for initializing
    private var defaultTextColorValue: Int? by Property(
        null,
        Int::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null, null, null, null, null
    )

    /**
     * Null means no layout was set. getDefaultLayoutId then fills this in from obviLixList on
     * first use.
     */
    private var defaultLayoutIdValue: String? by Property(
        null,
        String::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null, null, null, null, null
    )

    /**
     * This config is never exported.
     */
    override fun isExportable(): Boolean {
        return false
    }

    /**
     * get the list of colors that could get selected.
     *
     * @return [ly.img.android.pesdk.utils.DataSourceArrayList] Option item list
     */
    fun getTextColors(): ArrayList<*> {
        // Typed as ArrayList<*>, so callers do not see the element type of the backing list.
        return colorListValue
    }

    /**
     * The id of the layout you want to load first/by default.
     *
     * @return The id if set else the first id of [UiConfigObviLix.obviLixList]
     */
    fun getDefaultLayoutId(): String {
        // The value is resolved once and then cached. Changing obviLixList after the first call
        // no longer changes the result.
        var value = defaultLayoutIdValue
        if (value == null) {
            value = if (obviLixList.size > 0) {
                (obviLixList[0] as ObviLixItem).id
            } else {
                // An empty list with no explicit id cannot give a default, so this fails instead
                // of returning a placeholder.
                throw RuntimeException(
                    "The UiConfigObviLix.obviLixList is empty, please provide at minimum one " +
                            "item or set UiConfigObviLix.setDefaultLayoutId((String id)")
            }
            // Caching writes the fallback into the setting itself, so later reads look the same as
            // an explicit setting.
            defaultLayoutIdValue = value
        }
        return value
    }

    /**
     * The default text color to show in the text edit activity.
     *
     * @return The color integer value or the color of the first item in the text color list that is not a [ColorAdjustItem]
     */
    fun getDefaultTextColor(): Int {
        // The value is resolved once and then cached. Later edits to the color list do not move
        // the default.
        var value = defaultTextColorValue
        if (value == null) {
            if (colorListValue.size > 0) {
                var colorItem: ConfigColorItem? = null
                // Stops at the first item that is not a ColorAdjustItem, else keeps the last item
                for (item in colorListValue) {
                    // Any entry that is not a ConfigColorItem throws here, even one after the
                    // chosen item is never reached.
                    colorItem = item as ConfigColorItem
                    if (colorItem !is ColorAdjustItem) {
                        break
                    }
                }
                // The list is non-empty, so the loop ran at least once and colorItem is set. If
                // every entry is a ColorAdjustItem, this is the last entry's color.
                value = colorItem!!.config.color
            } else {
                // An empty list with no explicit color cannot give a default, so this fails
                // instead of returning a placeholder.
                throw RuntimeException(
                    "The UiConfigObviLix.textColorList is empty, please provide at minimum one item " +
                            "or set UiConfigObviLix.setDefaultTextColor(int color)")
            }
            defaultTextColorValue = value
        }
        return value
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiConfigObviLix> {
            override fun createFromParcel(source: Parcel): UiConfigObviLix {
                return UiConfigObviLix(source)
            }

            override fun newArray(size: Int): Array<UiConfigObviLix?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * The non-VESDK filter runs at bind time, so optionList still contains type 8 until onBind is
     * called.
     */
    override fun onBind() {
        super.onBind()
        if (getProduct() != ConfigType.VESDK) {
            optionList.removeAll {
                it.type == 8
            }
        }
    }
}
