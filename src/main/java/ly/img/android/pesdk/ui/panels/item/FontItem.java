/*
 * A font list entry identified by itemId: equality and hash use only that id and the exact runtime
 * class, and it is always selectable.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.viewholder.FontViewHolder;

import unnamed.ItemCreator;

public class FontItem extends AbstractIdItem {

    @Override
    public Class getViewHolderClass() {
        return FontViewHolder.class;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.imgly_list_item_font;
    }

    public FontItem(String id, String titleResId, ImageSource imageSource) {
        super(id, titleResId, imageSource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same behavior as the inherited methods, but final so that subclasses cannot change it.
     */
    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    public static final Parcelable.Creator<FontItem> CREATOR = new ItemCreator((byte) 26);

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Because of getClass, a FontItem and a FontPreviewItem with the same itemId are not
        // equal.
        if (o == null || getClass() != o.getClass()) return false;

        FontItem fontItem = (FontItem) o;
        // Two items with null ids count as equal, which matches hashCode returning 0 for null.
        return itemId != null ? itemId.equals(fontItem.itemId) : fontItem.itemId == null;
    }

    @Override
    public final int hashCode() {
        return itemId != null ? itemId.hashCode() : 0;
    }

    public FontItem(Parcel in) {
        super(in);
    }
}
