/*
 * Declares a selectable title item whose equality, hash and parcel form rest on its text alone.
 * Two items with equal text, or both with null text, therefore compare equal whatever their
 * identifier.
 */
package ly.img.android.pesdk.ui.widgets

import android.os.Parcel

import com.melvevex.toolkit.R

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.panels.item.AbstractItem

import unnamed.TitleDataSourceCreator

internal object ImgLyTabContent {
    internal class TitleDataSource : AbstractItem {
        constructor(
            identifier: String?,
            imageSourcePath: ImageSource?
        ) : super(identifier, imageSourcePath)

        override fun getLayoutResource(): Int = R.layout.imgly_widget_actionbar_tab

        override fun equals(other: Any?): Boolean =
            text == (other as? TitleDataSource)?.text

        override fun hashCode(): Int = text?.hashCode() ?: 0

        /**
         * Only the text is written, and out must not be null, since !! throws on it.
         */
        override fun writeToParcel(out: Parcel?, flags: Int) {
            out!!.writeString(text)
        }

        override fun isSelectable(): Boolean = true

        companion object {
            @JvmField
            val CREATOR = TitleDataSourceCreator()
        }
    }
}
