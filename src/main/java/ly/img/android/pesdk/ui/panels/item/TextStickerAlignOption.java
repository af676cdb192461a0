/*
 * Text option whose thumbnail shows the current text alignment: alignment's ordinal indexes
 * alignmentImages. Both fields are public and are set after construction. They are parceled after
 * TextStickerOption's data, alignment first.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.decoder.ImageSource;

import unnamed.TextStickerCreator;

public class TextStickerAlignOption extends TextStickerOption {

    public static final Parcelable.Creator<TextStickerAlignOption> CREATOR = new TextStickerCreator((byte) 0);

    public ImageSource[] alignmentImages;

    public Paint.Align alignment;

    public TextStickerAlignOption(int id) {
        super(id);
    }

    @Override
    public final Bitmap createThumbnail(int imageWidth) {
        // Needs a non-null alignment and an alignmentImages entry at each Paint.Align ordinal; for
        // example, CENTER has ordinal 1 and takes the second image.
        return alignmentImages[alignment.ordinal()].getBitmap();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null alignment is written as -1 and read back as null; any other value is the enum
        // ordinal.
        dest.writeInt(this.alignment == null ? -1 : this.alignment.ordinal());
        dest.writeTypedArray(this.alignmentImages, flags);
    }

    public TextStickerAlignOption(Parcel in) {
        super(in);
        int tmpAlignment = in.readInt();
        this.alignment = tmpAlignment == -1 ? null : Paint.Align.values()[tmpAlignment];
        this.alignmentImages = in.createTypedArray(ImageSource.CREATOR);
    }
}
