/*
 * A focus-mode option whose integer id, 0 through 4, selects its title, icon and FocusMode through
 * three parallel switches. Adding a mode means extending all three switches with the same
 * numbering.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

import unnamed.FocusMode;
import unnamed.ItemCreator;
import unnamed.Logger;

public class FocusOption extends OptionItem {

    public FocusOption(int id) {
        // Title and icon are looked up before super runs, which is why those helpers are static.
        // An id outside 0–4 makes construction fail.
        super(id, getTitleRes(id), ImageSource.create(getIconRes(id)));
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
        // Always true, because the constructor always passes an image source created from the icon
        // resource.
        return true;
    }

    public static final Parcelable.Creator<FocusOption> CREATOR = new ItemCreator((byte) 22);

    private static int getTitleRes(int optionId) {
        switch (optionId) {
            // For example, id 2 yields the mirrored title here, the mirrored icon and
            // FocusMode.MIRRORED.
            case 0:
                return R.string.pesdk_focus_title_disabled;
            case 1:
                return R.string.pesdk_focus_button_radial;
            case 2:
                return R.string.pesdk_focus_button_mirrored;
            case 3:
                return R.string.pesdk_focus_button_linear;
            case 4:
                return R.string.pesdk_focus_button_gaussian;
        }

        Logger.error("Unsupported focus mode.");
        // throw null raises a NullPointerException after the log, so an unknown id never returns a
        // resource.
        throw null;
    }

    private static int getIconRes(int optionId) {
        switch (optionId) {
            case 0:
                return R.drawable.imgly_icon_option_focus_none;
            case 1:
                return R.drawable.imgly_icon_option_focus_radial;
            case 2:
                return R.drawable.imgly_icon_option_focus_mirrored;
            case 3:
                return R.drawable.imgly_icon_option_focus_linear;
            case 4:
                return R.drawable.imgly_icon_option_focus_gaussian;
        }

        Logger.error("Unsupported focus mode.");
        throw null;
    }

    public final FocusMode getFocusMode() {

        switch (optionId) {
            case 0:
                return FocusMode.NO_FOCUS;
            case 1:
                return FocusMode.RADIAL;
            case 2:
                return FocusMode.MIRRORED;
            case 3:
                return FocusMode.LINEAR;
            case 4:
                return FocusMode.GAUSSIAN;
        }

        Logger.error("Unsupported focus mode.");
        // Unlike the resource helpers, an unknown id here logs and returns null instead of
        // throwing, so callers must handle null.
        return null;
    }

    public FocusOption(Parcel in) {
        super(in);
    }
}
