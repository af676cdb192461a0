/*
 * List entry for an overlay, shown through OverlayViewHolder. It is always selectable and keeps
 * all its data in AbstractIdItem; only the layout choice depends on the entry's id.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.viewholder.OverlayViewHolder;

import unnamed.ItemCreator;

public class OverlayItem extends AbstractIdItem {

    @Override
    public final Class getViewHolderClass() {
        return OverlayViewHolder.class;
    }

    @Override
    public final int getLayoutResource() {
        // Only the entry whose itemId is imgly_overlay_none, and only while
        // OverlayViewHolder.SHOW_PREVIEW_IMAGE_ON_NONE_OVERLAY_ITEM is true, uses the thumbnail
        // layout; every other case uses the plain overlay layout. itemId must be non-null here
        // because equals is called on it.
        return itemId.equals("imgly_overlay_none") && OverlayViewHolder.SHOW_PREVIEW_IMAGE_ON_NONE_OVERLAY_ITEM ? R.layout.imgly_list_item_overlay_thumbnail : R.layout.imgly_list_item_overlay;
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }

    public static final Parcelable.Creator<OverlayItem> CREATOR = new ItemCreator((byte) 7);

    public OverlayItem(int id, String nameRes, ImageSource image) {
        super(id, nameRes, image);
    }

    public OverlayItem(Parcel in) {
        super(in);
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}
