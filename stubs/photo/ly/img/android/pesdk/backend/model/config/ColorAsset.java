/*
 * Stands in for the img.ly SDK's ColorAsset (not in the first commit, not served): a colour of the
 * editor's colour lists, as an ARGB int, that travels in a parcel with its list item.
 */
package ly.img.android.pesdk.backend.model.config;

import android.os.Parcel;
import android.os.Parcelable;

public class ColorAsset implements Parcelable {
    private final int color;

    public ColorAsset(int color) {
        this.color = color;
    }

    public ColorAsset(Parcel in) {
        color = in.readInt();
    }

    /** The colour as ARGB. */
    public int getColor() {
        return color;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorAsset && ((ColorAsset) o).getColor() == getColor();
    }

    @Override
    public int hashCode() {
        return getColor();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getColor());
    }

    public static final Parcelable.Creator<ColorAsset> CREATOR = new Parcelable.Creator<ColorAsset>() {
        @Override
        public ColorAsset createFromParcel(Parcel source) {
            return new ColorAsset(source);
        }

        @Override
        public ColorAsset[] newArray(int size) {
            return new ColorAsset[size];
        }
    };
}
