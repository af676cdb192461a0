package ly.img.android.pesdk.backend.exif.modes;

import android.os.Parcel;

import java.io.BufferedInputStream;

import unnamed.ExifEditor;
import unnamed.ExifModeParcelCreator;

/**
 * This object defines how the origin Exif should copy.
 * This Mode doesn't copy Tags from the original EXIF
 */
public class ExifModeCopyNothing extends ExifMode {
    public static final Creator<ExifModeCopyNothing> CREATOR =
            new ExifModeParcelCreator((byte) 16);

    public ExifModeCopyNothing(Parcel in) {
        super(in);
    }

    /**
     * Reads nothing, so the output metadata holds only the tagMap values.
     */
    @Override
    public final void copyMetadata(ExifEditor exif, BufferedInputStream inputStream) {

    }

    @Override
    public final int describeContents() {
        return 0;
    }
}
