package ly.img.android.pesdk.backend.exif.modes;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.ExifEditor;
import unnamed.ExifTagKey;
import unnamed.StreamUtils;

/**
 * This Object is for define how the Exif should be processed
 */
public abstract class ExifMode implements Parcelable {
    /**
     * Tag values keyed by ExifTagKey. They are set after copyMetadata, so they override copied
     * values.
     */
    public HashMap tagMap;

    public ExifMode() {
        tagMap = new HashMap();
    }

    public ExifMode(Parcel in) {
        tagMap = (HashMap) in.readSerializable();
    }

    /**
     * Fills exif from the source stream. It may read any amount, since writeExif marks the stream
     * first.
     */
    public abstract void copyMetadata(ExifEditor exif, BufferedInputStream inputStream)
            throws IOException;

    /**
     * Writes the EXIF data of this mode.
     * @param in               input stream to read the original metadata from
     * @param tmpInputForCopy  input which is copied to the output stream
     * @param out              stream for write the data
     * @param stillToWriteJPEG if true, the rest of tmpInputForCopy is copied to out after the
     *                         EXIF data
     */
    public final void writeExif(InputStream in, FileInputStream tmpInputForCopy, OutputStream out,
                                boolean stillToWriteJPEG) {
        ExifEditor exif = new ExifEditor();
        try {
            BufferedInputStream is = new BufferedInputStream(in);
            // The mark limit of Integer.MAX_VALUE keeps reset valid however far copyMetadata
            // reads.
            is.mark(Integer.MAX_VALUE);
            copyMetadata(exif, is);
            is.reset();

            //noinspection unchecked
            Set<Map.Entry> set = tagMap.entrySet();
            for (Map.Entry mapEntry : set) {
                exif.setTagValue((ExifTagKey) mapEntry.getKey(), mapEntry.getValue());
            }

            if (stillToWriteJPEG) {
                Log.i("ExifInterface", "writeExif: " + out);
                // The encoded metadata goes to out first, ahead of the image data.
                ExifEditor.writeExif(tmpInputForCopy,
                        out,
                        exif.data);
                int token = StreamUtils.initToken;
                byte[] buffer = new byte[4096];
                // Copies the rest of tmpInputForCopy in 4096-byte blocks until read returns -1.
                while (true) {
                    int read = tmpInputForCopy.read(buffer);
                    if (-1 == read) {
                        break;
                    }
                    out.write(buffer, 0, read);
                }
                out.flush();
            } else {
                Log.i("ExifInterface", "writeExif: " + out);
                ExifEditor.writeExif(tmpInputForCopy,
                        out,
                        exif.data);
                out.flush();
            }
        } catch (IOException e) {
            // An IOException is rethrown unchecked, so the caller does not take a partly written
            // out for the photo.
            throw new UncheckedIOException(e);
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(tagMap);
    }
}
