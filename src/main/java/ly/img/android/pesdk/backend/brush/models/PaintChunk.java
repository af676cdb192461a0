/*
 * Holds one stroke: a brush, a growing flat list of coordinates, and a finished flag that the
 * painting sets when the stroke ends. Parceling keeps the points, brush and finished flag but not
 * the observers, which are recreated empty on each side.
 */
package ly.img.android.pesdk.backend.brush.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import unnamed.FloatList;
import unnamed.ListenerSet;
import unnamed.PaintingParcelCreator;

/**
 * A PaintChunk is a collection of Points with same Brush.
 */
public class PaintChunk implements Parcelable {
    public static final Creator<PaintChunk> CREATOR = new PaintingParcelCreator((byte) 10);
    /**
     * Observers of this chunk
     */
    public final ListenerSet observers;
    public final FloatList points;
    public final Brush brush;
    public boolean finished;

    /**
     * Creates a new chunk painted with the brush
     * @param brush to paint the points in this chunk
     */
    public PaintChunk(Brush brush) {
        this.brush = brush;
        points = new FloatList();
        observers = new ListenerSet();
    }

    public PaintChunk(Parcel in) {
        // The array written by writeToParcel already has exactly the used length, so size is set
        // to its full length.
        float[] floats = in.createFloatArray();
        FloatList floatArray = new FloatList(0);
        floatArray.values = Arrays.copyOf(floats, floats.length);
        floatArray.size = floats.length;
        points = floatArray;
        // The brush comes second and the finished byte last, mirroring the write order in
        // writeToParcel.
        brush = in.readParcelable(Brush.class.getClassLoader());
        finished = in.readByte() != 0;
        observers = new ListenerSet();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PaintChunk that = (PaintChunk) o;
        // Equality looks only at points and brush; finished and observers are ignored.
        if (points != null ? !points.equals(that.points) : that.points != null) return false;
        return brush != null ? brush.equals(that.brush) : that.brush == null;
    }

    @Override
    public final void finalize() {
        if (observers != null) {
            observers.clear();
        }
    }

    @Override
    public final int hashCode() {
        int result = points != null ? points.values.hashCode() : 0;
        result = 31 * result + (brush != null ? brush.hashCode() : 0);
        return result;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Only the first size floats are written, so spare capacity in values never enters the
        // Parcel.
        dest.writeFloatArray(Arrays.copyOf(points.values, points.size));
        dest.writeParcelable(brush, flags);
        dest.writeByte((byte) (finished ? 1 : 0));
    }
}
