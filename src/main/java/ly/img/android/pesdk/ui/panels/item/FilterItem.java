/*
 * A filter list entry that is always selectable and chooses its layout by display flavor.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.ui.viewholder.ImageFilterViewHolder;

import unnamed.ItemCreator;

public class FilterItem extends AbstractIdItem {

    @Override
    public final int getLayoutResourceFor(String flavor) {
        // flavor must not be null, because equals is called on it. Only the exact folder-subitem
        // flavor gets the subitem layout; any other flavor falls back to the regular filter
        // layout, which getLayoutResource also returns.
        if (flavor.equals("FLAVOR_OPTION_LIST_FOLDER_SUBITEM")) {
            return R.layout.imgly_list_item_filter_folder_subitem;
        }
        return R.layout.imgly_list_item_filter;
    }

    @Override
    public final Class getViewHolderClass() {
        return ImageFilterViewHolder.class;
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_list_item_filter;
    }

    public FilterItem(String id, int titleResId) {
        // The id and the title resource pass straight to the id-item base.
        super(id, titleResId);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }

    public static final Parcelable.Creator<FilterItem> CREATOR = new ItemCreator((byte) 20);

    public FilterItem(Parcel in) {
        super(in);
    }
}
