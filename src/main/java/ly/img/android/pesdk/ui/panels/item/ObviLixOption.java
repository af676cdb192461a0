/*
 * Option entry that can't be selected. It keeps OptionItem's view holder and layout and adds no
 * fields, so its id, title and image are stored and parceled by OptionItem.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.decoder.ImageSource;

import unnamed.TextDesignCreator;

public class ObviLixOption extends OptionItem {

    public static final Parcelable.Creator<ObviLixOption> CREATOR = new TextDesignCreator((byte) 22);

    public ObviLixOption(int id, int titleRes, ImageSource image) {
        super(id, titleRes, image);
    }

    @Override
    public final boolean isSelectable() {
        return false;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public ObviLixOption(Parcel in) {
        super(in);
    }
}
