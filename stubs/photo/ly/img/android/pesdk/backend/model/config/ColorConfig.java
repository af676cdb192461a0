/*
 * Stands in for the img.ly SDK's ColorConfig (c_2 in the first commit's R8-renamed copies; not in
 * the first commit, not served): a colour of the editor's colour lists.
 */
package ly.img.android.pesdk.backend.model.config;

import android.os.Parcel;
import android.os.Parcelable;

public class ColorConfig implements Parcelable {
    private final int color;

    public ColorConfig(int color) {
        this.color = color;
    }

    protected ColorConfig(Parcel in) {
        color = in.readInt();
    }

    /** The colour as ARGB. */
    public int getColor() {
        return color;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorConfig && ((ColorConfig) o).color == color;
    }

    @Override
    public int hashCode() {
        return color;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(color);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ColorConfig> CREATOR = new Creator<ColorConfig>() {
        @Override
        public ColorConfig createFromParcel(Parcel source) {
            return new ColorConfig(source);
        }

        @Override
        public ColorConfig[] newArray(int size) {
            return new ColorConfig[size];
        }
    };
}
