/*
 * A crop entry shown with the mask layout and view holder. It keeps CropAspectItem's label and
 * selection logic, so it is selectable.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.ui.viewholder.CropMaskViewHolder;

import unnamed.ColorFillSourceCreator;

public class CropMaskItem extends CropAspectItem {
    @Override
    public final Class getViewHolderClass() {
        return CropMaskViewHolder.class;
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_list_item_crop_mask;
    }

    public static final Parcelable.Creator<CropMaskItem> CREATOR = new ColorFillSourceCreator((byte) 18);

    public CropMaskItem(Parcel in) {
        // This is the only constructor, so instances of this class come only from a Parcel.
        super(in);
    }
}
