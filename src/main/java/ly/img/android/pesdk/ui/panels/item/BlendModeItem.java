/*
 * A blend-mode list entry whose identity is its BlendMode: equality and hash use only that field,
 * and the parcel stores it as an ordinal after the base fields.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.ui.viewholder.BlendModeViewHolder;

import unnamed.BlendMode;
import unnamed.BlendModeItemCreator;

public class BlendModeItem extends AbstractIdItem {

    public BlendMode blendMode;

    @Override
    public final Class getViewHolderClass() {
        return BlendModeViewHolder.class;
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_list_item_blend_mode;
    }

    public BlendModeItem(String id, int imageId) {
        // blendMode stays null here until it is assigned.
        super(id, imageId);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BlendModeItem> CREATOR = new BlendModeItemCreator((byte) 14);

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Items of different runtime classes never compare equal, even when they have the same
        // blend mode.
        if (o == null || getClass() != o.getClass()) return false;

        BlendModeItem item = (BlendModeItem) o;
        return blendMode == item.blendMode;
    }

    @Override
    public final int hashCode() {
        return blendMode != null ? blendMode.hashCode() : 0;
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }

    public BlendModeItem(Parcel in) {
        super(in);
        int mode = in.readInt();
        // -1 marks null; any other value indexes BlendMode.values(). For example, ordinal 2 maps
        // back to the third constant, so reordering the enum between writing and reading changes
        // the restored mode.
        blendMode = mode == -1 ? null : BlendMode.values()[mode];
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(blendMode == null ? -1 : blendMode.ordinal());
    }
}
