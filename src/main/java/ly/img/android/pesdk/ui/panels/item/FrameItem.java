/*
 * A frame list entry, always selectable, that picks its layout from its identifier.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.viewholder.FrameViewHolder;

import unnamed.IdItemCreator;

public class FrameItem extends AbstractIdItem {

    @Override
    public final Class getViewHolderClass() {
        return FrameViewHolder.class;
    }

    @Override
    public final int getLayoutResource() {
        // Only the exact identifier "imgly_frame_none" gets the none-frame layout. equals is
        // called on the literal, so a null itemId falls through to the regular frame layout.
        if ("imgly_frame_none".equals(this.itemId)) {
            return R.layout.imgly_list_item_none_frame;
        }
        return R.layout.imgly_list_item_frame;
    }

    public FrameItem(int titleResId, String identifier, ImageSource imageSource) {
        // The title resource comes first, then the identifier that getLayoutResource checks.
        super(titleResId, identifier, imageSource);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }

    public static final Parcelable.Creator<FrameItem> CREATOR = new IdItemCreator((byte) 0);

    public FrameItem(Parcel in) {
        super(in);
    }
}
