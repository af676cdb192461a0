/*
 * Text quick option that shares TextStickerOption's title table but has its own icons and the
 * quick option layout. Ids outside 0–13 fail in the title lookup before an icon is chosen.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

import unnamed.TextStickerCreator;

public class TextStickerQuickOption extends OptionItem {

    public static final Parcelable.Creator<TextStickerQuickOption> CREATOR = new TextStickerCreator((byte) 4);

    public TextStickerQuickOption(int optionId) {
        super(optionId, TextStickerOption.getTitleResId(optionId), ImageSource.create(getIconResId(optionId)));
    }

    private static int getIconResId(int optionId) {
        switch (optionId) {
            case 0:
                return R.drawable.imgly_icon_add;
            case 1:
                return R.drawable.imgly_icon_edit;
            case 6:
                return R.drawable.imgly_icon_horizontal_flip;
            case 7:
                return R.drawable.imgly_icon_vertical_flip;
            case 9:
                return R.drawable.imgly_icon_delete;
            case 10:
                return R.drawable.imgly_icon_straighten;

        }
        // Any id not listed, such as 8 or 3, falls through to the to-front icon. For 8 this
        // matches its bring-to-front title, while 3 pairs the color title with this icon.
        return R.drawable.imgly_icon_to_front;
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_list_item_quick_option;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public TextStickerQuickOption(Parcel in) {
        super(in);
    }
}
