/*
 * Groups image stickers under one category id, name and preview image, and keeps them in a
 * DataSourceArrayList. Equality compares the category id and the sticker list, while the hash uses
 * the list alone. Parceling writes the list after AbstractIdItem's fields and reads it back at the
 * same point.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.utils.DataSourceArrayList;

import unnamed.ParcelCreator;
import unnamed.ParcelUtils;

public class StickerCategoryItem extends AbstractIdItem {

    public final DataSourceArrayList<ImageStickerItem> items;

    public StickerCategoryItem(String id, int nameRes, ImageSource previewImage, ArrayList<ImageStickerItem> items) {
        super(nameRes, id, previewImage);
        // The list starts empty and is filled with replaceAll, so the field never refers to the
        // caller's ArrayList itself.
        this.items = new DataSourceArrayList<>(0);
        this.items.replaceAll(items);
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_list_item_sticker_category;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof StickerCategoryItem) {
            StickerCategoryItem stickerCategory = (StickerCategoryItem) o;
            // Both the id and the sticker list must match; itemId must be non-null for this call.
            return this.itemId.equals(stickerCategory.itemId) && this.items.equals(stickerCategory.items);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Hashing only the list keeps the equals contract: equal categories have equal lists, so
        // they get equal hashes.
        return this.items.hashCode();
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's fields; the Parcel constructor reads the list back at that
        // same position.
        dest.writeList(this.items);
    }

    public StickerCategoryItem(Parcel in) {
        super(in);
        Parcelable.Creator creator = DataSourceArrayList.CREATOR;
        this.items = ParcelUtils.readDataSourceList(in, ImageStickerItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<StickerCategoryItem> CREATOR = new ParcelCreator((byte) 25);
}
