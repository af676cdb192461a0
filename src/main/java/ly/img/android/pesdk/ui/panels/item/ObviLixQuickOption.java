/*
 * Builds a quick option button from only an option id: the id picks both the title string and the
 * icon, and the imgly_list_item_quick_option layout shows the result. ObviLixInvertOption extends
 * this class and replaces the icon with one of two images chosen by a flag.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

import unnamed.TextDesignCreator;

public class ObviLixQuickOption extends OptionItem {

    public static final Parcelable.Creator<ObviLixQuickOption> CREATOR = new TextDesignCreator((byte) 24);

    public ObviLixQuickOption(int id) {
        // Arguments run left to right, so the title lookup runs first and an id outside 0–5 fails
        // before any icon is chosen.
        super(id, getTitleResId(id), ImageSource.create(getIconResId(id)));
    }

    private static int getTitleResId(int optionId) {
        switch (optionId) {
            case 5: return R.string.pesdk_obviLix_button_add;
            case 1: return R.string.pesdk_obviLix_button_bringToFront;
            case 2: return R.string.pesdk_obviLix_button_delete;
            case 0: return R.string.pesdk_obviLix_button_invert;
            case 4: return R.string.pesdk_common_button_redo;
            case 3: return R.string.pesdk_common_button_undo;
        }
        // Reached for any id outside 0–5, so those ids can't build an option.
        throw new RuntimeException();
    }

    private static int getIconResId(int optionId) {
        switch (optionId) {
            case 5: return R.drawable.imgly_icon_add;
            case 2: return R.drawable.imgly_icon_delete;
            case 0: return R.drawable.imgly_icon_option_text_design_inverted_disabled;
            // Ids 1, 3 and 4 fall through to the to-front icon; for example, id 3 gets the undo
            // title with this icon.
            default: return R.drawable.imgly_icon_to_front;
        }
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_list_item_quick_option;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ObviLixQuickOption(Parcel in) {
        super(in);
    }
}
