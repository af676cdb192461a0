/*
 * List entry that the user can select, holding an id, a name and a preview image. It is shown
 * through ObviLixViewHolder in the imgly_list_item_text_design layout. All data and parceling come
 * from AbstractIdItem; this class only picks the view and marks the entry selectable.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.viewholder.ObviLixViewHolder;

import unnamed.TextDesignCreator;

public class ObviLixItem extends AbstractIdItem {

    public static final Parcelable.Creator<ObviLixItem> CREATOR = new TextDesignCreator((byte) 15);

    @Override
    public final Class getViewHolderClass() {
        return ObviLixViewHolder.class;
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_list_item_text_design;
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }

    public ObviLixItem(int id, String name, ImageSource image) {
        super(id, name, image);
    }

    /**
     * Adds no fields, so reading is left entirely to AbstractIdItem.
     */
    public ObviLixItem(Parcel in) {
        super(in);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

}
