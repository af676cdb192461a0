/*
 * A frame-tool option button with the option layout. It always reports an image source and is
 * selectable only for option ids 3 and 4.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

import unnamed.IdItemCreator;

public class FrameOption extends OptionItem {

    public FrameOption(int optionId, int titleRes, ImageSource iconImageSource) {
        // The icon source is passed through as given, while hasImageSource reports true
        // regardless.
        super(optionId, titleRes, iconImageSource);
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_list_item_option;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean hasImageSource() {
        return true;
    }

    @Override
    public final boolean isSelectable() {
        // Every other id, such as 0 or 1, reports false.
        return optionId == 4 || optionId == 3;
    }

    public static final Parcelable.Creator<FrameOption> CREATOR = new IdItemCreator((byte) 1);

    public FrameOption(Parcel in) {
        super(in);
    }
}
