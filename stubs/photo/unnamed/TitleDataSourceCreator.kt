/*
 * Stands in for the img.ly SDK's parcel creator of the action bar's tab titles (the first commit
 * names it unnamed.TitleDataSourceCreator; not served): a tab title read back from the text its
 * writeToParcel writes.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.ui.widgets.ImgLyTabContent

internal class TitleDataSourceCreator : Parcelable.Creator<ImgLyTabContent.TitleDataSource> {
    override fun createFromParcel(source: Parcel): ImgLyTabContent.TitleDataSource =
        ImgLyTabContent.TitleDataSource(source.readString(), null)

    override fun newArray(size: Int): Array<ImgLyTabContent.TitleDataSource?> = arrayOfNulls(size)
}
