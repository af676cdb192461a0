/*
 * A color item whose color is picked at runtime. It keeps a ColorPickerAsset with its own mutable
 * color field, and thumbnail, equality, hash and getColor all read that asset. The same object
 * sits in both the inherited color field and pickerAsset, so writes through either are seen by
 * both.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.backend.model.config.ColorAsset;
import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;

import unnamed.ColorFillSourceCreator;

public class ColorPipetteItem extends ColorItem {


    /**
     * Set in each constructor by casting the inherited color field, so it is never a separate
     * asset.
     */
    public ColorPickerAsset pickerAsset;
    public float touchX;
    public float touchY;

    @Override
    public final Class getViewHolderClass() {
        return ColorViewHolder.class;
    }

    @Override
    public final int getLayoutResource() {
        return com.melvevex.toolkit.R.layout.imgly_list_item_color_pipette;
    }

    public ColorPipetteItem() {
        super(R.string.pesdk_common_title_pipettableColor, new ColorPickerAsset(0));
        // Touch coordinates begin at -1 here. They are not parceled, so an item restored from a
        // Parcel holds 0 for both.
        touchX = -1;
        touchY = -1;
        pickerAsset = (ColorPickerAsset) color;
    }

    public static class ColorPickerAsset extends ColorAsset {
        /**
         * getColor returns this field, not the value passed to the ColorAsset constructor. The
         * constructor does not assign it, so it starts at 0.
         */
        public int color;

        public ColorPickerAsset(int color) {
            super(color);
        }

        @Override
        public final int getColor() {
            return color;
        }

        public static final Parcelable.Creator<ColorPickerAsset> CREATOR = new ColorPickerAssetCreator();

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // The base ColorAsset fields must also match before the picked colors are compared.
            if (!super.equals(o)) return false;

            ColorPickerAsset that = (ColorPickerAsset) o;
            return color == that.color;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(color);
        }

        public ColorPickerAsset(Parcel in) {
            super(in);
            color = in.readInt();
        }
    }

    @Override
    public final Bitmap createThumbnail(int size) {
        // As in ColorItem, size is ignored and a 1x1 bitmap of the picked color is returned.
        int[] colorByte = {pickerAsset.color, pickerAsset.color};
        return Bitmap.createBitmap(colorByte, 1, 1, Bitmap.Config.ARGB_8888);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ColorPipetteItem> CREATOR = new ColorFillSourceCreator((byte) 3);

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof ColorPipetteItem) && pickerAsset.equals(((ColorPipetteItem) obj).pickerAsset);
    }

    @Override
    public final ColorAsset getColor() {
        return pickerAsset;
    }

    @Override
    public final int hashCode() {
        return pickerAsset.hashCode();
    }

    public ColorPipetteItem(Parcel in) {
        super(in);
        // The cast holds because ColorItem writes getColor(), which here is the ColorPickerAsset,
        // and readParcelable rebuilds that same class.
        pickerAsset = (ColorPickerAsset) color;
    }
}
