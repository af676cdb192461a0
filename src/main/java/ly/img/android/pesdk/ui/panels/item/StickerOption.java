/*
 * Sticker option button built from an option id: two switch tables turn the id into a title string
 * and an icon, and the constructor needs the id in both. Only ids 10 to 13 are selectable. The
 * StickerColorOption subclass reports no image source and draws its own thumbnail.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

import unnamed.Logger;
import unnamed.ParcelCreator;

public class StickerOption extends OptionItem {

    public static final Parcelable.Creator<StickerOption> CREATOR = new ParcelCreator((byte) 27);


    /**
     * Maps an id to its icon drawable; ids 1 and 2 share the same color background icon. Ids 0, 8,
     * 9 and any unknown id reach the default branch.
     */
    private static int getIconResId(int optionId) {
        switch (optionId) {
            case 14:
                return R.drawable.imgly_icon_replace;
            case 13:
                return R.drawable.imgly_icon_option_opacity;
            case 16:
                return R.drawable.imgly_icon_option_sprite_duration;
            case 5:
                return R.drawable.imgly_icon_straighten;
            case 11:
                return R.drawable.imgly_icon_option_sticker_saturation;
            case 12:
                return R.drawable.imgly_icon_option_sticker_brightness;
            case 10:
                return R.drawable.imgly_icon_option_sticker_contrast;
            case 1:
                return R.drawable.imgly_icon_default_color_bg;
            case 2:
                return R.drawable.imgly_icon_default_color_bg;
            case 3:
                return R.drawable.imgly_icon_option_flip_horizontal;
            case 4:
                return R.drawable.imgly_icon_option_flip_vertical;
            case 6:
                return R.drawable.imgly_icon_to_front;
            case 7:
                return R.drawable.imgly_icon_delete;
            default:
                // Logger.fail gets the message first; if it returns, throw null raises a
                // NullPointerException, so no value is ever returned for these ids.
                Logger.fail("Option not supported");
                throw null;
        }
    }

    /**
     * Maps an id to its title string. It covers ids 0–14 and 16, which is three more than the icon
     * table (0, 8 and 9).
     */
    private static int getTitleResId(int optionId) {
        switch (optionId) {
            case 14:
                return R.string.pesdk_sticker_button_replace;
            case 13:
                return R.string.pesdk_sticker_button_opacity;
            case 16:
                return R.string.pesdk_sticker_button_duration;
            case 5:
                return R.string.pesdk_sticker_button_straighten;
            case 11:
                return R.string.pesdk_sticker_button_saturation;
            case 12:
                return R.string.pesdk_sticker_button_brightness;
            case 10:
                return R.string.pesdk_sticker_button_contrast;
            case 1:
                return R.string.pesdk_sticker_button_color;
            case 2:
                return R.string.pesdk_sticker_button_color;
            case 3:
                return R.string.pesdk_sticker_button_flipH;
            case 4:
                return R.string.pesdk_sticker_button_flipV;
            case 6:
                return R.string.pesdk_sticker_button_bringToFront;
            case 7:
                return R.string.pesdk_sticker_button_delete;
            case 8:
                return R.string.pesdk_common_button_redo;
            case 9:
                return R.string.pesdk_common_button_undo;
            case 0:
                return R.string.pesdk_sticker_button_add;
            default:
                // Same pattern as the icon table: if Logger.fail returns, throw null raises a
                // NullPointerException.
                Logger.fail("Option not supported id:" + optionId);

                throw null;
        }


    }

    public StickerOption(int optionId) {
        // Arguments run left to right, so the title is looked up before the icon. The call
        // succeeds only for ids present in both tables, that is 1–7, 10–14 and 16. For example, id
        // 8 finds the redo title and then reaches the default branch of getIconResId.
        super(optionId, StickerOption.getTitleResId(optionId), ImageSource.create(getIconResId(optionId)));
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_list_item_option;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean hasImageSource() {
        // Every StickerOption reports an image source except the StickerColorOption subclass,
        // whose thumbnail is drawn from its color fill.
        return !(this instanceof StickerColorOption);
    }

    @Override
    public final boolean isSelectable() {
        // The selectable ids are 10, 11, 12 and 13, whose titles are contrast, saturation,
        // brightness and opacity.
        return optionId == 12
                || optionId == 10
                || optionId == 11
                || optionId == 13;
    }

    public StickerOption(Parcel in) {
        super(in);
    }
}
