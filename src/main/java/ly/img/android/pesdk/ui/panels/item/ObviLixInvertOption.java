/*
 * Quick option whose thumbnail switches between two images by a flag: createThumbnail draws
 * invertedImage when inverted is true and defaultImage otherwise. Both images and the flag are
 * parceled after the fields of ObviLixQuickOption, and hasImageSource reports false.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.decoder.ImageSource;

import unnamed.TextDesignCreator;

public class ObviLixInvertOption extends ObviLixQuickOption {

    public static final Parcelable.Creator<ObviLixInvertOption> CREATOR = new TextDesignCreator((byte) 14);

    public ImageSource invertedImage;
    public ImageSource defaultImage;

    public boolean inverted;

    public ObviLixInvertOption(int id) {
        super(id);
    }

    @Override
    public final Bitmap createThumbnail(int imageWidth) {
        // Whichever image the flag picks must be set before a thumbnail is asked for; the width
        // argument is not used.
        return (inverted ? invertedImage :  defaultImage).getBitmap();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean hasImageSource() {
        return false;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.invertedImage, flags);
        dest.writeParcelable(this.defaultImage, flags);
        // The order must match the Parcel constructor: inverted image, then default image, then
        // the flag as one byte (1 for true, 0 for false).
        dest.writeByte(this.inverted ? (byte) 1 : (byte) 0);
    }

    public ObviLixInvertOption(Parcel in) {
        super(in);
        this.invertedImage = in.readParcelable(ImageSource.class.getClassLoader());
        this.defaultImage = in.readParcelable(ImageSource.class.getClassLoader());
        // Any nonzero byte reads back as true.
        this.inverted = in.readByte() != 0;
    }


}
