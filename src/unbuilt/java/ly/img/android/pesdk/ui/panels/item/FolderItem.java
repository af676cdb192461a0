/*
 * A folder entry in a list that holds child items, shows itself through a folder view holder and
 * layout, and can be written to and rebuilt from a Parcel. Rebuilding reads fields in the same
 * order writeToParcel writes them: the parent's fields first, then the child list.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;
import ly.img.android.pesdk.ui.viewholder.FolderViewHolder;

import unnamed.ItemCreator;

/**
 * Folder entry holding child items of type T; it starts collapsed.
 */
public class FolderItem<T extends AbstractIdItem> extends AbstractIdItem {
    public DataSourceIdItemList items;
    /**
     * The parcel never holds this flag, so a rebuilt folder always starts collapsed.
     */
    public boolean expanded = false;

    @Override
    final public Class getViewHolderClass() {
        return FolderViewHolder.class;
    }

    @Override
    final public int getLayoutResource() {
        return R.layout.imgly_list_item_folder;
    }

    public FolderItem(String id, int titleResId, ImageSource imageId, DataSourceIdItemList items) {
        super(titleResId, id, imageId);
        // Wraps items in a new DataSourceIdItemList rather than keeping the passed reference.
        this.items = new DataSourceIdItemList<T>(items);
    }

    @Override
    final public int describeContents() {
        return 0;
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }

    public static final Parcelable.Creator<FolderItem> CREATOR = new ItemCreator((byte) 24);

    public FolderItem(Parcel in) {
        super(in);
        this.items = new DataSourceIdItemList<T>();
        // readList fills the new empty list and uses AbstractIdItem's class loader to find the
        // classes of the child items.
        in.readList(this.items, AbstractIdItem.class.getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Items are written with writeList, after the parent's fields.
        dest.writeList(items);
    }
}
