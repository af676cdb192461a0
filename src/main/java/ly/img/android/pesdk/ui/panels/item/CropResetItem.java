/*
 * A crop entry for resetting. CropAspectItem's instanceof check makes it unselectable, and it
 * otherwise inherits that class's layout, view holder and label logic.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.decoder.ImageSource;

import unnamed.ColorFillSourceCreator;

public class CropResetItem extends CropAspectItem {

    public CropResetItem(Parcel in) {
        super(in);
    }

    public CropResetItem(int titleResId, String id, ImageSource imageSource) {
        super(titleResId, id, imageSource);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CropResetItem> CREATOR = new ColorFillSourceCreator((byte) 20);
}
