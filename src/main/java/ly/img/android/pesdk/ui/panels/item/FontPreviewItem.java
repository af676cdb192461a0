/*
 * A font entry shown with the larger font layout and the preview view holder. It inherits
 * FontItem's id-based equality, which only matches other FontPreviewItems.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.viewholder.FontPreviewViewHolder;

import unnamed.ItemCreator;

public class FontPreviewItem extends FontItem {

    @Override
    public final Class getViewHolderClass() {
        return FontPreviewViewHolder.class;
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_list_item_font_big;
    }

    public FontPreviewItem(String id, String titleResId, ImageSource imageSource) {
        // The arguments pass through unchanged to FontItem.
        super(id, titleResId, imageSource);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FontPreviewItem> CREATOR = new ItemCreator((byte) 27);

    public FontPreviewItem(Parcel in) {
        // Reads only the fields written by the superclasses, since this class adds none.
        super(in);
    }
}
