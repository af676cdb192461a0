/*
 * Immutable value of sent and opens counts plus desktop and mobile float values. Equality, hashing
 * and the text form all cover the four fields.
 */
package reporting;

public final class OpensByDevice {
    private final float desktop;
    private final float mobile;
    private final long opens;
    private final long sent;

    /**
     * Order is sent, opens, desktop, mobile, not the declaration order. Since desktop and mobile
     * are both floats, passing them swapped still compiles.
     */
    public OpensByDevice(long sent, long opens, float desktop, float mobile) {
        this.sent = sent;
        this.opens = opens;
        this.desktop = desktop;
        this.mobile = mobile;
    }

    public final float getDesktop() {
        return this.desktop;
    }

    public final float getMobile() {
        return this.mobile;
    }

    public final long getOpens() {
        return this.opens;
    }

    public final long getSent() {
        return this.sent;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OpensByDevice)) {
            return false;
        }
        OpensByDevice opensByDevice = (OpensByDevice) obj;
        if (this.sent != opensByDevice.sent) {
            return false;
        }
        if (this.opens != opensByDevice.opens) {
            return false;
        }
        // Float.compare makes NaN equal itself and separates 0.0f from -0.0f, which == would not.
        if (Float.compare(this.desktop, opensByDevice.desktop) != 0) {
            return false;
        }
        return Float.compare(this.mobile, opensByDevice.mobile) == 0;
    }

    @Override
    public int hashCode() {
        // Hashes the fields in equals order with factor 31. For example, sent 1 with everything
        // else zero gives 31^3 = 29791.
        return (((((Long.hashCode(this.sent) * 31) + Long.hashCode(this.opens)) * 31) + Float.hashCode(this.desktop)) * 31) + Float.hashCode(this.mobile);
    }

    @Override
    public String toString() {
        return "OpensByDevice(sent=" + this.sent + ", opens=" + this.opens + ", desktop=" + this.desktop + ", mobile=" + this.mobile + ")";
    }
}
