/*
 * A color-swatch list entry backed by a ColorAsset. The thumbnail is painted from that color,
 * equality and hash delegate to the asset, and the asset is parceled after the base fields.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.backend.model.config.ColorAsset;
import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;

import unnamed.ColorFillSourceCreator;

public class ColorItem extends AbstractItem {
    public final ColorAsset color;

    @Override
    public Class getViewHolderClass() {
        return ColorViewHolder.class;
    }

    @Override
    public int getLayoutResource() {
        return com.melvevex.toolkit.R.layout.imgly_list_item_color;
    }

    public ColorItem(int titleResId, ColorAsset color) {
        // The base constructor resolves the title resource to text; no image source is set.
        super(titleResId);
        this.color = color;
    }

    @Override
    public Bitmap createThumbnail(int size) {
        int[] colorByte = new int[2];
        colorByte[1] = colorByte[0] = color.getColor();
        return Bitmap.createBitmap(colorByte, 1, 1, Bitmap.Config.ARGB_8888);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ColorItem> CREATOR = new ColorFillSourceCreator((byte) 2);

    @Override
    public boolean equals(Object obj) {
        // Any ColorItem subclass passes the instanceof test, and the result then rests on
        // ColorAsset.equals.
        if (obj instanceof ColorItem) {
            ColorAsset color = ((ColorItem) obj).color;
            return this.color.equals(color);
        }
        return false;
    }

    public boolean hasImageSource() {
        // Always false, since thumbnails come from the color rather than from an image.
        return false;
    }

    public ColorAsset getColor() {
        return color;
    }

    @Override
    public int hashCode() {
        return color.hashCode();
    }

    public boolean isSelectable() {
        return true;
    }

    public ColorItem(Parcel in) {
        super(in);
        color = in.readParcelable(ColorAsset.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(getColor(), flags);
    }
}
