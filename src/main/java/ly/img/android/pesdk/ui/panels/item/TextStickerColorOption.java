/*
 * Text option that draws a color swatch as its icon: colorSource renders the fill for colorIndex.
 * Id 3 builds the source from the text color drawables and id 4 from the background color
 * drawables. Any other id leaves colorSource null, so a thumbnail can only be drawn for ids 3 and
 * 4. Index and source are parceled after TextStickerOption's data, index first.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.melvevex.toolkit.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.utils.ColorFillSource;

import unnamed.TextStickerCreator;

public class TextStickerColorOption extends TextStickerOption {

    public static final Parcelable.Creator<TextStickerColorOption> CREATOR = new TextStickerCreator((byte) 1);

    public ColorFillSource colorSource;
    public int colorIndex;

    public TextStickerColorOption(int id) {
        super(id);
        this.colorIndex = 0;

        switch (id) {
            case 3:
                this.colorSource = new ColorFillSource(ImageSource.create(R.drawable.imgly_icon_option_text_color_bg), ImageSource.create(R.drawable.imgly_icon_option_text_color_fill));
                break;
            case 4:
                this.colorSource = new ColorFillSource(ImageSource.create(R.drawable.imgly_icon_option_text_background_color_bg), ImageSource.create(R.drawable.imgly_icon_option_text_background_color_fill));
                break;
        }
    }

    @Override
    public final boolean hasImageSource() {
        return false;
    }

    @Override
    public final int getImageResourceId() {
        // Returns 0, and hasImageSource returns false, so this option offers no drawable resource
        // of its own.
        return 0;
    }

    @Override
    public final Bitmap createThumbnail(int imageWidth) {
        return colorSource.drawColorFill(colorIndex);
    }

    @Override
    public final Bitmap getThumbnail() {
        // Both thumbnail methods are overridden so they meet here: getThumbnail calls
        // createThumbnail(0), which draws from colorSource instead of returning getThumbnail as
        // TextStickerOption's version does.
        return createThumbnail(0);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_list_item_option;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.colorIndex);
        // The order must match the Parcel constructor: index first, then source.
        dest.writeParcelable(this.colorSource, flags);
    }

    public TextStickerColorOption(Parcel in) {
        super(in);
        this.colorIndex = in.readInt();
        this.colorSource = in.readParcelable(ColorFillSource.class.getClassLoader());
    }

}
