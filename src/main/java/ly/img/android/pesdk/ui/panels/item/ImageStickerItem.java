/*
 * A sticker list entry shown with the sticker layout; it is never selectable.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

import unnamed.IdItemCreator;

public class ImageStickerItem extends AbstractIdItem {

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_list_item_sticker;
    }

    /**
     * Takes the id first with a String title, whereas the other constructor takes a title resource
     * id first; both pass straight to the id-item base.
     */
    public ImageStickerItem(String id, String titleResId, ImageSource imageSource) {
        super(id, titleResId, imageSource);
    }

    public ImageStickerItem(int titleResId, String id, ImageSource imageSource) {
        super(titleResId, id, imageSource);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean isSelectable() {
        // Returns false for every instance, and subclasses cannot change this because the method
        // is final.
        return false;
    }

    public static final Parcelable.Creator<ImageStickerItem> CREATOR = new IdItemCreator((byte) 7);

    public ImageStickerItem(Parcel in) {
        super(in);
    }
}
