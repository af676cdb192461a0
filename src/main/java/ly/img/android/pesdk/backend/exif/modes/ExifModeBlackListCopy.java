/*
 * Reads the source EXIF into the caller's editor, then deletes each tag listed in tags from it.
 * The base class's writeExif then writes what remains plus the tagMap values.
 */
package ly.img.android.pesdk.backend.exif.modes;

import android.os.Parcel;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.HashSet;

import unnamed.ExifDataSet;
import unnamed.ExifEditor;
import unnamed.ExifIfd;
import unnamed.ExifModeParcelCreator;
import unnamed.ExifTagKey;

/**
 * This object defines how the origin Exif should copy.
 * All tags which are in the BlackList. Will be filtered. So that they aren't in the remaining EXIF
 */
public class ExifModeBlackListCopy extends ExifMode {
    public static final Creator<ExifModeBlackListCopy> CREATOR =
            new ExifModeParcelCreator((byte) 14);
    public HashSet tags;

    public ExifModeBlackListCopy(Parcel in) {
        super(in);
        tags = (HashSet) in.readSerializable();
    }

    @Override
    public final void copyMetadata(ExifEditor exif, BufferedInputStream inputStream) throws IOException {
        exif.readExif(inputStream, 63);
        ExifDataSet etd = exif.data;

        //noinspection unchecked
        HashSet<ExifTagKey> loopTags = tags;
        for (ExifTagKey tag : loopTags) {
            int tagIfd = tag.tagId;
            // The upper 16 bits of tagId pick the IFD, and the low 16 bits, through the short cast
            // below, pick the tag; for example, 0x00020110 selects IFD 2, tag 0x0110.
            int ifdH = tagIfd >>> 16;
            // Tags unknown to getTagInfo are skipped, as are tags whose IFD was not present in the
            // source.
            if (exif.getTagInfo().get(tagIfd) == 0) {
                continue;
            }
            ExifIfd ifd = etd.ifds[ifdH];
            if (ifd == null) {
                continue;
            }
            ifd.removeTag((short) tagIfd);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base tagMap, matching the read order in the Parcel constructor.
        dest.writeSerializable(tags);
    }
}
