/*
 * Sticker option whose thumbnail is a color swatch: colorSource draws a fill for the current
 * colorIndex. The source and the index are parceled after StickerOption's data, source first.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.utils.ColorFillSource;

import unnamed.ParcelCreator;

public class StickerColorOption extends StickerOption {

    public static final Parcelable.Creator<StickerColorOption> CREATOR = new ParcelCreator((byte) 26);

    public int colorIndex;
    public ColorFillSource colorSource;

    public StickerColorOption(int id) {
        super(id);
        colorIndex = 0;
        // The swatch is composed from a background drawable and a fill drawable.
        colorSource = new ColorFillSource(ImageSource.create(R.drawable.imgly_icon_option_sticker_color_bg), ImageSource.create(R.drawable.imgly_icon_option_sticker_color_fill)) ;
    }

    @Override
    public final Bitmap createThumbnail(int imageWidth) {
        // The width argument is not used; the picture depends only on colorIndex.
        return colorSource.drawColorFill(colorIndex);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.colorSource, flags);
        // The Parcel constructor reads the source, then the index, matching this order.
        dest.writeInt(this.colorIndex);
    }

    public StickerColorOption(Parcel in) {
        super(in);
        colorSource = in.readParcelable(ColorFillSource.class.getClassLoader());
        colorIndex = in.readInt();
    }
}
