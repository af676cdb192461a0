package ly.img.android.pesdk.backend.exif.modes;

import android.os.Parcel;

import java.io.BufferedInputStream;
import java.io.IOException;

import unnamed.ExifEditor;
import unnamed.ExifModeParcelCreator;

/**
 * This object defines how the origin Exif should copy. This Mode copy all known Tags to the EXIF
 */
public class ExifModeCopyAll extends ExifMode {
    public static final Creator<ExifModeCopyAll> CREATOR =
            new ExifModeParcelCreator((byte) 15);

    public ExifModeCopyAll() {
        super();
    }

    public ExifModeCopyAll(Parcel in) {
        super(in);
    }

    /**
     * Keeps every tag the editor reads from the source; tagMap values are applied over them
     * afterwards.
     */
    @Override
    public final void copyMetadata(ExifEditor exif, BufferedInputStream inputStream) throws IOException {
        exif.readExif(inputStream, 63);
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}
