/*
 * Immutable value holding a sent count, a click count and desktop and mobile float values. equals,
 * hashCode and toString are all based on those four fields.
 */
package reporting;

public final class ClicksByDevice {
    private final long clicks;
    private final float desktop;
    private final float mobile;
    private final long sent;

    /**
     * Arguments run sent, clicks, desktop, mobile, which differs from the field declaration order.
     * Because desktop and mobile are both floats, swapping them still compiles.
     */
    public ClicksByDevice(long sent, long clicks, float desktop, float mobile) {
        this.sent = sent;
        this.clicks = clicks;
        this.desktop = desktop;
        this.mobile = mobile;
    }

    public final long getClicks() {
        return this.clicks;
    }

    public final float getDesktop() {
        return this.desktop;
    }

    public final float getMobile() {
        return this.mobile;
    }

    public final long getSent() {
        return this.sent;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClicksByDevice)) {
            return false;
        }
        ClicksByDevice clicksByDevice = (ClicksByDevice) obj;
        if (this.sent != clicksByDevice.sent) {
            return false;
        }
        if (this.clicks != clicksByDevice.clicks) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as unequal to -0.0f, unlike ==.
        if (Float.compare(this.desktop, clicksByDevice.desktop) != 0) {
            return false;
        }
        return Float.compare(this.mobile, clicksByDevice.mobile) == 0;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, and Float.hashCode agrees with Float.compare, so
        // equal objects hash alike.
        return (((((Long.hashCode(this.sent) * 31) + Long.hashCode(this.clicks)) * 31) + Float.hashCode(this.desktop)) * 31) + Float.hashCode(this.mobile);
    }

    @Override
    public String toString() {
        return "ClicksByDevice(sent=" + this.sent + ", clicks=" + this.clicks + ", desktop=" + this.desktop + ", mobile=" + this.mobile + ")";
    }
}
