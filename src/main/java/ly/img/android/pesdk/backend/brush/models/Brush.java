/*
 * Immutable brush settings that travel through a Parcel. The size and spacing fixed at
 * construction are written and read back field by field, and equals and hashCode compare all four
 * fields.
 */
package ly.img.android.pesdk.backend.brush.models;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BrushParcelCreator;

/**
 * The base Brush object
 */
public class Brush implements Parcelable {
    public static final Creator<Brush> CREATOR = new BrushParcelCreator((byte) 16);

    public final double size;
    public final double hardness;
    public final int type;
    public final double spacing;

    /**
     * Creates a new Brush.
     * All data is immutable
     * @param size of the Brush
     * @param hardness of the Brush
     * @param type of the Brush
     */
    public Brush(double size, double hardness, int type) {
        this.type = type;
        // Size is clamped to at least 0.00001, so 0.000005 or any negative value becomes 0.00001.
        this.size = size < 0.00001d ? 0.00001d : size;
        this.hardness = hardness;

        // Spacing is a tenth of the size argument as passed, floored at 0.000001: size 0.5 gives
        // 0.05, while size 0.000005 gives 0.000001.
        this.spacing = Math.max(size / 10.0d, 0.000001d);
    }

    public Brush(Parcel in) {
        // Reads must follow the exact order of writeToParcel (size, hardness, spacing, type);
        // spacing is restored as stored, not recomputed from size.
        size = in.readDouble();
        hardness = in.readDouble();
        spacing = in.readDouble();
        type = in.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Brush brush = (Brush) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // hashCode's use of doubleToLongBits.
        if (Double.compare(brush.size, size) != 0) return false;
        if (Double.compare(brush.hardness, hardness) != 0) return false;
        if (Double.compare(brush.spacing, spacing) != 0) return false;
        return type == brush.type;
    }

    @Override
    public final int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(size);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(hardness);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(spacing);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + type;
        return result;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(size);
        dest.writeDouble(hardness);
        dest.writeDouble(spacing);
        dest.writeInt(type);
    }
}
