/*
 * Immutable snapshot of nine send statistics: four long counts (sent, delivered, bounced,
 * unsubscribed) and five floats. Three floats carry the percent names of delivered, bounced and
 * unsubscribed, and the other two are open and click rates. The percentages are stored as passed
 * and are never computed from the counts here. equals, hashCode and toString all walk the fields
 * in constructor order.
 */
package reporting;

public final class TotalSent {
    private final long bounced;
    private final float bouncedPercent;
    private final float clickRate;
    private final long delivered;
    private final float deliveredPercent;
    private final float openRate;
    private final long sent;
    private final long unsubscribed;
    private final float unsubscribedPercent;

    /**
     * The nine positional arguments mix longs and floats as sent, delivered, deliveredPercent,
     * bounced, bouncedPercent, unsubscribed, unsubscribedPercent, openRate, clickRate. The final
     * three floats can be swapped without a compile error. Nothing checks that a percent agrees
     * with its count.
     */
    public TotalSent(long sent, long delivered, float deliveredPercent, long bounced, float bouncedPercent, long unsubscribed, float unsubscribedPercent, float openRate, float clickRate) {
        this.sent = sent;
        this.delivered = delivered;
        this.deliveredPercent = deliveredPercent;
        this.bounced = bounced;
        this.bouncedPercent = bouncedPercent;
        this.unsubscribed = unsubscribed;
        this.unsubscribedPercent = unsubscribedPercent;
        this.openRate = openRate;
        this.clickRate = clickRate;
    }

    public final long getBounced() {
        return this.bounced;
    }

    public final float getBouncedPercent() {
        return this.bouncedPercent;
    }

    public final float getClickRate() {
        return this.clickRate;
    }

    public final long getDelivered() {
        return this.delivered;
    }

    public final float getDeliveredPercent() {
        return this.deliveredPercent;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TotalSent)) {
            return false;
        }
        TotalSent totalSent = (TotalSent) obj;
        if (this.sent != totalSent.sent) {
            return false;
        }
        if (this.delivered != totalSent.delivered) {
            return false;
        }
        // Every float field uses Float.compare, so NaN equals NaN and 0.0f differs from -0.0f.
        if (Float.compare(this.deliveredPercent, totalSent.deliveredPercent) != 0) {
            return false;
        }
        if (this.bounced != totalSent.bounced) {
            return false;
        }
        if (Float.compare(this.bouncedPercent, totalSent.bouncedPercent) != 0) {
            return false;
        }
        if (this.unsubscribed != totalSent.unsubscribed) {
            return false;
        }
        if (Float.compare(this.unsubscribedPercent, totalSent.unsubscribedPercent) != 0) {
            return false;
        }
        if (Float.compare(this.openRate, totalSent.openRate) != 0) {
            return false;
        }
        return Float.compare(this.clickRate, totalSent.clickRate) == 0;
    }

    public final float getOpenRate() {
        return this.openRate;
    }

    public final long getSent() {
        return this.sent;
    }

    public final long getUnsubscribed() {
        return this.unsubscribed;
    }

    @Override
    public int hashCode() {
        // Nine-term polynomial in base 31 over the same fields as equals, wrapping on overflow.
        // With sent 1 and every other field zero, the result is 31^8 = 852891037441, which wraps
        // to -1807454463.
        return (((((((((((((((Long.hashCode(this.sent) * 31) + Long.hashCode(this.delivered)) * 31) + Float.hashCode(this.deliveredPercent)) * 31) + Long.hashCode(this.bounced)) * 31) + Float.hashCode(this.bouncedPercent)) * 31) + Long.hashCode(this.unsubscribed)) * 31) + Float.hashCode(this.unsubscribedPercent)) * 31) + Float.hashCode(this.openRate)) * 31) + Float.hashCode(this.clickRate);
    }

    public final float getUnsubscribedPercent() {
        return this.unsubscribedPercent;
    }

    @Override
    public String toString() {
        return "TotalSent(sent=" + this.sent + ", delivered=" + this.delivered + ", deliveredPercent=" + this.deliveredPercent + ", bounced=" + this.bounced + ", bouncedPercent=" + this.bouncedPercent + ", unsubscribed=" + this.unsubscribed + ", unsubscribedPercent=" + this.unsubscribedPercent + ", openRate=" + this.openRate + ", clickRate=" + this.clickRate + ")";
    }
}
