/*
 * Reads the source EXIF into a separate editor and copies into the caller's editor only the tags
 * listed in tags. The base writeExif then applies the tagMap values and writes the result.
 */
package ly.img.android.pesdk.backend.exif.modes;

import android.os.Parcel;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;

import unnamed.ExifEditor;
import unnamed.ExifIfd;
import unnamed.ExifModeParcelCreator;
import unnamed.ExifTagKey;
import unnamed.ExifTagValue;

/**
 * This object defines how the origin Exif should copy.
 * All tags which are in the WhiteList. Will be copied to the remaining EXIF
 */
public class ExifModeWhiteListCopy extends ExifMode {
    public static final Creator<ExifModeWhiteListCopy> CREATOR =
            new ExifModeParcelCreator((byte) 17);
    public HashSet tags;

    public ExifModeWhiteListCopy(Parcel in) {
        super(in);
        tags = (HashSet) in.readSerializable();
    }

    @Override
    public final void copyMetadata(ExifEditor exif, BufferedInputStream inputStream) throws IOException {
        // A separate editor is used so that tags not in the list never reach exif.
        ExifEditor loadedExif = new ExifEditor();
        loadedExif.readExif(inputStream, 63);

        //noinspection unchecked
        HashSet<ExifTagKey> copyTags = tags;
        Iterator iterator = copyTags.iterator();
        while (iterator.hasNext()) {
            ExifTagKey tag = (ExifTagKey) iterator.next();
            int tagIfd = tag.tagId;
            // The upper 16 bits of tagId select the IFD and the low 16 bits select the tag; for
            // example, 0x00020110 is IFD 2, tag 0x0110.
            int ifdH = tagIfd >>> 16;
            if (loadedExif.getTagInfo().get(tagIfd) == 0) {
                // -1 marks a tag unknown to getTagInfo, so isValidIfd rejects it below.
                ifdH = -1;
            }
            ExifTagValue value = null;
            if (ExifTagValue.isValidIfd(ifdH)) {
                ExifIfd ifd = loadedExif.data.ifds[ifdH];
                if (ifd != null) {
                    value = ifd.getTag((short) tagIfd);
                }
            }
            // Called for every listed tag; when the tag is unknown or its IFD is absent, value is
            // still null here.
            exif.data.addTag(value);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base tagMap, in the same order the Parcel constructor reads it.
        dest.writeSerializable(tags);
    }
}
