/*
 * Holds the text tool's settings: the option and quick-option lists, the font list with a preview
 * list derived from it, and the text and background color lists. The default font, text color and
 * background color are resolved lazily from those lists on first read. Each resolved default is
 * then stored in a private nullable property, so later edits to its list no longer change it. A
 * callback attached to fontList rebuilds fontPreviewList on every add, remove, replace or content
 * change. onCreate prunes the option list depending on the config type.
 */
package ly.img.android.pesdk.ui.model.state

import android.graphics.Color
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import config.ConfigType
import ly.img.android.pesdk.backend.decoder.ImageSource
import items.AlignmentItem
import app.items.ColorAdjustItem
import app.items.ConfigColorItem
import app.items.FillSpaceItem
import items.IdItem
import app.items.ImageItem
import items.ImageStyleItem
import items.OptionItem
import items.QuickOptionsItem
import items.ResourceRef
import items.TextItem
import items.ToggleItem
import ly.img.android.pesdk.backend.model.config.ColorConfig
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList
import res.ColorIds
import res.ImageIcons

/**
 * The config class for all text option components.
 * In this class you can specify text color and text font ...
 */
class UiConfigText(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Default text alignment for a text
     */
    val defaultTextAlignment: Paint.Align
        get() =  defaultTextAlignmentValue


    /**
     * Removes every option of type 13 unless the config type is VESDK. The default optionList
     * starts with OptionItem(13), so outside VESDK that entry is dropped once the settings are
     * created.
     */
    override fun onCreate() {
        super.onCreate()
        if (configType != ConfigType.VESDK) {
            optionList.removeAll { it.type == 13 }
        }
    }

    /**
     * Default font id for a text
     */
    val defaultFontId: String
        get() {
            // Returns the stored id if one is set. Otherwise it takes the first fontList item's id
            // and stores it, so later changes to fontList do not move the default. For example,
            // fonts [a, b] give "a".
            return defaultFontIdValue ?: run {
                val value = fontList.firstOrNull()?.itemId

                // The lookup result is stored even when it is null. With an empty fontList the
                // next read therefore searches again and throws again.
                defaultFontIdValue = value

                value ?: throw RuntimeException("The UiConfigText.fontList is empty, please provide at minimum one item or set UiConfigText.setDefaultFont(String id)")
            }
        }

    /**
     * Default text color for a text
     */
    val textColor: Int
        get() {
            // Returns the stored color if one is set. Otherwise it derives the color from
            // textColorList and stores it, so later edits to the list leave this value unchanged.
            // An empty list throws a RuntimeException.
            return defaultTextColorRaw ?: run {
                if (textColorList.size <= 0) {
                    throw RuntimeException("The UiConfigText.textColorList is empty, please provide at minimum one item or set UiConfigText.setDefaultTextColor(int color)")
                }

                // First entry that is not a color adjuster, otherwise the last entry.
                var item: ConfigColorItem? = null
                // The loop stops at the first entry that is not a ColorAdjustItem. With the
                // default list, index 0 is the opacity adjuster and index 1 is white, so the
                // result is Color.WHITE. If every entry is a ColorAdjustItem, item ends on the
                // last one.
                for (entry in textColorList) {
                    item = entry
                    if (entry !is ColorAdjustItem) break
                }
                // item is non-null here because the size check guarantees at least one loop pass.
                val value = item!!.config.color

                defaultTextColorRaw = value

                value
            }
        }

    /**
     * Default background color for a text
     */
    val textBackgroundColor: Int
        get() {
            // Resolved the same way as textColor, but from textBackgroundColorList. With the
            // default list, the adjuster is skipped and COLOR_NONE is chosen, so the default is
            // Color.TRANSPARENT.
            return defaultTextBackgroundColor ?: run {
                if (textBackgroundColorList.size <= 0) {
                    throw RuntimeException("The UiConfigText.textBackgroundColorList is empty, please provide at minimum one item or set UiConfigText.setDefaultTextBackgroundColor(int color)")
                }

                // First entry that is not a color adjuster, otherwise the last entry.
                var item: ConfigColorItem? = null
                for (entry in textBackgroundColorList) {
                    item = entry
                    if (entry !is ColorAdjustItem) break
                }
                val value = item!!.config.color

                defaultTextBackgroundColor = value

                value
            }
        }

    /**
     * The list of options for the text tools.
     */
    val optionList: DataSourceArrayList<@JvmSuppressWildcards QuickOptionsItem> by Property(
        DataSourceArrayList<QuickOptionsItem>().apply {
            // OptionItem(13) comes first here, and onCreate removes it for every config type other
            // than VESDK.
            this.add(OptionItem(13))

            this.add(OptionItem(2))
            this.add(ToggleItem(3, 0))
            this.add(ToggleItem(4, 0))
            this.add(AlignmentItem(5, Paint.Align.CENTER))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null, null, null, null, null
    )

    /**
     * List of quick options.
     */
    val quickOptionsList: DataSourceArrayList<QuickOptionsItem> by Property(
        DataSourceArrayList<QuickOptionsItem>().apply {
            // The entries are added in this order. FillSpaceItem(1) is added twice, so id 1 is not
            // unique within this list.
            this.add(TextItem(0))
            this.add(TextItem(9))
            this.add(FillSpaceItem(1))
            this.add(ImageItem(8, ImageSource.DEFAULT, ImageIcons.EDIT_TEXT_BACKGROUND))
            this.add(FillSpaceItem(1))
            this.add(ImageStyleItem(11, ImageIcons.TEXT_ALIGNMENT_LEFT, false))
            this.add(ImageStyleItem(12, ImageIcons.TEXT_ALIGNMENT_CENTER, false))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null, null, null, null, null
    )

    /**
     * The list of fonts, to display in a selection.
     */
    val fontList: DataSourceIdItemList<IdItem> by Property(
        DataSourceIdItemList<IdItem>().apply {
            // Rebuilds the font preview list whenever the font list changes.
            addCallback(object : DataSourceArrayList.Callback<IdItem> {
                // Single-item and range changes are ignored. Every other event clears
                // fontPreviewList and rebuilds it from the full data list, so each one costs a
                // pass over all fonts.
                override fun onItemChanged(data: List<IdItem>, index: Int) {
                }

                override fun onItemRangeAdded(data: List<IdItem>, startIndex: Int, endIndex: Int) {
                    // fontPreviewList is only read when a callback fires. The list is still empty
                    // when the callback is attached, so no rebuild happens while fontList is being
                    // initialised.
                    fillFontPreviewList(data, fontPreviewList.apply { clear() })
                }

                override fun onItemAdded(data: List<IdItem>, index: Int) {
                    fillFontPreviewList(data, fontPreviewList.apply { clear() })
                }

                override fun onItemRemoved(data: List<IdItem>, index: Int) {
                    fillFontPreviewList(data, fontPreviewList.apply { clear() })
                }

                override fun onContentChanged(data: List<IdItem>) {
                    fillFontPreviewList(data, fontPreviewList.apply { clear() })
                }

                override fun onItemReplaced(data: List<IdItem>, index: Int) {
                    fillFontPreviewList(data, fontPreviewList.apply { clear() })
                }

                override fun onItemRangeChanged(data: List<IdItem>, startIndex: Int, endIndex: Int) {
                }

                override fun onItemRangeRemoved(data: List<IdItem>, startIndex: Int, endIndex: Int) {
                    fillFontPreviewList(data, fontPreviewList.apply { clear() })
                }
            })
        },
        DataSourceIdItemList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null, null, null, null, null
    )

    /**
     * Holds one ResourceRef per IdItem in fontList, copying its itemId and title. It is filled
     * only through the fontList callback.
     */
    val fontPreviewList: DataSourceIdItemList<IdItem> by Property(
        DataSourceIdItemList<IdItem>(),
        DataSourceIdItemList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null, null, null, null, null
    )

    /**
     * The list of available colors for the text tool.
     */
    val textColorList: DataSourceArrayList<@JvmSuppressWildcards ConfigColorItem> by Property(
        DataSourceArrayList<ConfigColorItem>().apply {
            // textColor skips this leading ColorAdjustItem when picking the default color.
            this.add(ColorAdjustItem(ColorIds.COLOR_OPACITY))

            this.add(ConfigColorItem(ColorIds.COLOR_WHITE, ColorConfig(Color.WHITE)))
            this.add(ConfigColorItem(ColorIds.COLOR_GRAY, ColorConfig(0xff7D7D7D.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_BLACK, ColorConfig(Color.BLACK)))
            this.add(ConfigColorItem(ColorIds.COLOR_BLUE, ColorConfig(0xff66CCFF.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_CYAN, ColorConfig(0xff6686FF.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_GREEN, ColorConfig(0xff8666FF.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_YELLOW, ColorConfig(0xffBD67E3.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_PURPLE, ColorConfig(0xffFF65CB.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_ORANGE, ColorConfig(0xffE75050.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_RED, ColorConfig(0xffF28855.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_BROWN, ColorConfig(0xffFECC66.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_ROSE, ColorConfig(0xffFFF763.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_CERISE, ColorConfig(0xffCBFF65.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_DARK_BLUE, ColorConfig(0xff9CEF96.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_DARK_GREEN, ColorConfig(0xff54FFEA.toInt())))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null, null, null, null, null
    )

    /**
     * The list of available background colors for the text tool.
     */
    val textBackgroundColorList: DataSourceArrayList<@JvmSuppressWildcards ConfigColorItem> by Property(
        DataSourceArrayList<ConfigColorItem>().apply {
            // The adjuster is followed by COLOR_NONE, which makes transparent the derived default
            // background color.
            this.add(ColorAdjustItem(ColorIds.COLOR_OPACITY))
            this.add(ConfigColorItem(ColorIds.COLOR_NONE, ColorConfig(Color.TRANSPARENT)))
            this.add(ConfigColorItem(ColorIds.COLOR_WHITE, ColorConfig(Color.WHITE)))
            this.add(ConfigColorItem(ColorIds.COLOR_GRAY, ColorConfig(0xff7D7D7D.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_BLACK, ColorConfig(Color.BLACK)))
            this.add(ConfigColorItem(ColorIds.COLOR_BLUE, ColorConfig(0xff66CCFF.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_CYAN, ColorConfig(0xff6686FF.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_GREEN, ColorConfig(0xff8666FF.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_YELLOW, ColorConfig(0xffBD67E3.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_PURPLE, ColorConfig(0xffFF65CB.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_ORANGE, ColorConfig(0xffE75050.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_RED, ColorConfig(0xffF28855.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_BROWN, ColorConfig(0xffFECC66.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_ROSE, ColorConfig(0xffFFF763.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_CERISE, ColorConfig(0xffCBFF65.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_DARK_BLUE, ColorConfig(0xff9CEF96.toInt())))
            this.add(ConfigColorItem(ColorIds.COLOR_DARK_GREEN, ColorConfig(0xff54FFEA.toInt())))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null, null, null, null, null
    )

    /**
     * A null value means no text color has been resolved or stored yet. The textColor getter fills
     * it on first read.
     */
    private var defaultTextColorRaw: Int? by Property(
        null, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    /**
     * A null value means no background color has been resolved or stored yet. The
     * textBackgroundColor getter fills it on first read.
     */
    private var defaultTextBackgroundColor: Int? by Property(
        null, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    /**
     * A null value makes defaultFontId fall back to the first item of fontList and store that
     * item's id here.
     */
    private var defaultFontIdValue: String? by Property(
        null, String::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
    /**
     * Starts as CENTER and is exposed read-only through defaultTextAlignment.
     */
    private var defaultTextAlignmentValue: Paint.Align by Property(
        Paint.Align.CENTER, Paint.Align::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    override val cloneAsParcel: Boolean
        get() = false

    /**
     * Made public and delegates to the superclass, which may throw CloneNotSupportedException.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Sets the font items of the font list
     */
    fun setFontItems(fontList: List<IdItem>): UiConfigText {
        // Replaces the whole font list and returns this for chaining. It does not clear
        // defaultFontIdValue, so a default font already read keeps its old id even if that font is
        // gone.
        this.fontList.setAll(fontList)
        return this
    }

    /**
     * Appends to fontPreviewItems without clearing it, so callers clear the list first. Entries
     * that are not IdItem are skipped. For example, [IdItem a, "x", IdItem b] yields two
     * ResourceRefs. The same list is returned.
     */
    private fun fillFontPreviewList(fontItems: List<*>, fontPreviewItems: DataSourceIdItemList<IdItem>): DataSourceIdItemList<IdItem> {
        for (entry in fontItems) {
            val item = entry as? IdItem ?: continue
            fontPreviewItems.addItem(ResourceRef(item.itemId, item.title))
        }
        return fontPreviewItems
    }

    companion object {

        /**
         * The creator required by the [Parcelable] interface
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigText> = object : Parcelable.Creator<UiConfigText> {
            // Rebuilds the settings by passing the parcel to the constructor, which forwards it to
            // ImglySettings. newArray returns an array of nulls of the given size.
            override fun createFromParcel(source: Parcel) = UiConfigText(source)
            override fun newArray(size: Int): Array<UiConfigText?> = arrayOfNulls(size)
        }
    }
}
