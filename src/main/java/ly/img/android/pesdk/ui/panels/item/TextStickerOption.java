/*
 * Base for text sticker option buttons: the option id selects a title string and an icon, which
 * OptionItem stores. It is never selectable, and its createThumbnail returns getThumbnail. The
 * alignment and color subclasses replace the thumbnail and image-source behaviour, and
 * TextStickerQuickOption reuses the public title table.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

import unnamed.TextStickerCreator;

public class TextStickerOption extends OptionItem {

    public static final Parcelable.Creator<TextStickerOption> CREATOR = new TextStickerCreator((byte) 3);

    /**
     * Public so TextStickerQuickOption can share it. It covers ids 0–13 and throws
     * RuntimeException for any other id, so both classes' constructors fail for those ids.
     */
    public static int getTitleResId(int optionId) {
        switch (optionId) {
            case 11: return R.string.pesdk_common_button_undo;
            case 12: return R.string.pesdk_common_button_redo;
            case 2: return R.string.pesdk_text_button_font;
            case 0: return R.string.pesdk_text_button_add;
            case 1: return R.string.pesdk_text_button_edit;
            case 3: return R.string.pesdk_text_button_color;
            case 4: return R.string.pesdk_text_button_backgroundColor;
            case 5: return R.string.pesdk_text_button_alignment;
            case 6: return R.string.pesdk_text_button_flipH;
            case 7: return R.string.pesdk_text_button_flipV;
            case 8: return R.string.pesdk_text_button_bringToFront;
            case 9: return R.string.pesdk_text_button_delete;
            case 10: return R.string.pesdk_text_button_straighten;
            case 13: return R.string.pesdk_text_button_duration;
        }
        throw new RuntimeException();
    }

    /**
     * Only ids 2, 6, 7, 8, 9 and 13 get an icon; every other id, such as 3 (color), yields 0,
     * which is then passed to ImageSource.create.
     */
    private static int getIconResId(int optionId) {
        switch (optionId) {
            case 6: return R.drawable.imgly_icon_option_flip_horizontal;
            case 7: return R.drawable.imgly_icon_option_flip_vertical;
            case 8: return R.drawable.imgly_icon_option_bring_to_front;
            case 9: return R.drawable.imgly_icon_delete;
            case 13: return R.drawable.imgly_icon_option_sprite_duration;
            case 2: return R.drawable.imgly_icon_font;
            default: return 0;
        }
    }

    public TextStickerOption(int id) {
        super(id, getTitleResId(id), ImageSource.create(getIconResId(id)));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.imgly_list_item_option;
    }

    @Override
    public Bitmap createThumbnail(int imageWidth) {
        // Returns whatever getThumbnail gives and ignores the width.
        return getThumbnail();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean hasImageSource() {
        // All text options report an image source except TextStickerAlignOption;
        // TextStickerColorOption overrides this to false as well.
        return !(this instanceof TextStickerAlignOption);
    }

    @Override
    public final boolean isSelectable() {
        // Final, so no subclass can become selectable.
        return false;
    }

    public TextStickerOption(Parcel in) {
        super(in);
    }
}
