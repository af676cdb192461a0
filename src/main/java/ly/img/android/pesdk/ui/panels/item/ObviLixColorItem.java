/*
 * Describes one color swatch in a list. It reuses ColorItem's data and parceling, and only sets
 * how the entry is drawn: through ColorViewHolder with the imgly_list_item_color layout.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.backend.model.config.ColorAsset;
import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;

import unnamed.TextDesignCreator;

public class ObviLixColorItem extends ColorItem {

    public static final Parcelable.Creator<ObviLixColorItem> CREATOR = new TextDesignCreator((byte) 10);

    @Override
    public final Class getViewHolderClass() {
        return ColorViewHolder.class;
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_list_item_color;
    }

    public ObviLixColorItem(int colorId, ColorAsset colorAsset) {
        super(colorId, colorAsset);
    }

    /**
     * Adds no fields, so the whole read is left to ColorItem's Parcel constructor.
     */
    public ObviLixColorItem(Parcel in) {
        super(in);
    }
}
