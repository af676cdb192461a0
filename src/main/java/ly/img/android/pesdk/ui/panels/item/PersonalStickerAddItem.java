/*
 * Fixed, non-selectable list entry drawn with the sticker upload layout and DefaultViewHolder. It
 * is built only from a Parcel, and AbstractIdItem reads every field.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder;

import unnamed.ItemCreator;

/**
 * List item used to add a personal sticker
 */
public class PersonalStickerAddItem extends AbstractIdItem {

    @Override
    public final Class getViewHolderClass() {
        return DefaultViewHolder.class;
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_list_item_sticker_upload;
    }

    @Override
    public final boolean isSelectable() {
        return false;
    }

    public static final Parcelable.Creator<PersonalStickerAddItem> CREATOR = new ItemCreator((byte) 20);

    public PersonalStickerAddItem(Parcel in) {
        super(in);
    }

}
