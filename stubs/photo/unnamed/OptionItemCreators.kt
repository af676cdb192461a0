/*
 * Stand-in for the img.ly SDK's parcel creators of its asset items, text design items and sticker
 * option items (not in the first commit, imported through placeholder names), like
 * ItemCreators.kt: one creator class serves several parcelable types, chosen by the type byte each
 * type passes. Only the types that are in the build are known.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.melvevex.social.managers.SocialConnection
import com.melvevex.social.managers.SocialConnections
import ly.img.android.pesdk.ui.panels.item.FrameItem
import ly.img.android.pesdk.ui.panels.item.FrameOption
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem
import ly.img.android.pesdk.ui.panels.item.ObviLixColorItem
import ly.img.android.pesdk.ui.panels.item.ObviLixInvertOption
import ly.img.android.pesdk.ui.panels.item.ObviLixItem
import ly.img.android.pesdk.ui.panels.item.ObviLixOption
import ly.img.android.pesdk.ui.panels.item.ObviLixQuickOption
import ly.img.android.pesdk.ui.panels.item.StickerColorOption
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem
import ly.img.android.pesdk.ui.panels.item.StickerOption

/** Creator of the frame and sticker items. */
class IdItemCreator<T>(private val type: Byte) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T = when (type.toInt()) {
        0 -> FrameItem(source)
        1 -> FrameOption(source)
        7 -> ImageStickerItem(source)
        else -> throw IllegalArgumentException("Item type $type is not in the build")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any>(size) as Array<T?>
}

/** Creator of the text design tool's items. */
class TextDesignCreator<T>(private val type: Byte) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T = when (type.toInt()) {
        10 -> ObviLixColorItem(source)
        14 -> ObviLixInvertOption(source)
        15 -> ObviLixItem(source)
        22 -> ObviLixOption(source)
        24 -> ObviLixQuickOption(source)
        else -> throw IllegalArgumentException("Item type $type is not in the build")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any>(size) as Array<T?>
}

/** Creator of the sticker tool's items. */
class ParcelCreator<T>(private val type: Byte) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T = when (type.toInt()) {
        26 -> StickerColorOption(source)
        25 -> StickerCategoryItem(source)
        27 -> StickerOption(source)
        // The gateway's social connections share this creator (type 16): a 1/0 marker, then the
        // count and each connection inline, as SocialConnections.writeToParcel writes them.
        16 -> SocialConnections(
            if (source.readInt() != 0) {
                ArrayList<SocialConnection>().apply {
                    repeat(source.readInt()) { add(SocialConnection.CREATOR.createFromParcel(source)) }
                }
            } else null,
        )
        else -> throw IllegalArgumentException("Item type $type is not in the build")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any>(size) as Array<T?>
}
