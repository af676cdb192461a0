/*
 * Immutable value pairing delivered, bounced and unsubscribed counts with open and click
 * percentages. Nothing is derived: each value is stored as given. It is compared and hashed over
 * all five fields.
 */
package reporting;

public final class ComparisonMetrics {
    private final long bounced;
    private final float clickPercent;
    private final long delivered;
    private final float openPercent;
    private final long unsubscribed;

    /**
     * Positional order is delivered, openPercent, clickPercent, bounced, unsubscribed. The two
     * adjacent floats, and likewise the two trailing longs, can be swapped without a compile
     * error.
     */
    public ComparisonMetrics(long delivered, float openPercent, float clickPercent, long bounced, long unsubscribed) {
        this.delivered = delivered;
        this.openPercent = openPercent;
        this.clickPercent = clickPercent;
        this.bounced = bounced;
        this.unsubscribed = unsubscribed;
    }

    public final long getBounced() {
        return this.bounced;
    }

    public final float getClickPercent() {
        return this.clickPercent;
    }

    public final long getDelivered() {
        return this.delivered;
    }

    public final float getOpenPercent() {
        return this.openPercent;
    }

    public final long getUnsubscribed() {
        return this.unsubscribed;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ComparisonMetrics)) {
            return false;
        }
        ComparisonMetrics comparisonMetrics = (ComparisonMetrics) obj;
        if (this.delivered != comparisonMetrics.delivered) {
            return false;
        }
        // Percentages use Float.compare, so two NaN values match while 0.0f and -0.0f do not.
        if (Float.compare(this.openPercent, comparisonMetrics.openPercent) != 0) {
            return false;
        }
        if (Float.compare(this.clickPercent, comparisonMetrics.clickPercent) != 0) {
            return false;
        }
        if (this.bounced != comparisonMetrics.bounced) {
            return false;
        }
        return this.unsubscribed == comparisonMetrics.unsubscribed;
    }

    @Override
    public int hashCode() {
        // Polynomial hash in constructor order with multiplier 31, wrapping on int overflow. For
        // example, delivered 1 with every other field zero gives 31^4 = 923521, and all zeros give
        // 0.
        return (((((((Long.hashCode(this.delivered) * 31) + Float.hashCode(this.openPercent)) * 31) + Float.hashCode(this.clickPercent)) * 31) + Long.hashCode(this.bounced)) * 31) + Long.hashCode(this.unsubscribed);
    }

    @Override
    public String toString() {
        return "ComparisonMetrics(delivered=" + this.delivered + ", openPercent=" + this.openPercent + ", clickPercent=" + this.clickPercent + ", bounced=" + this.bounced + ", unsubscribed=" + this.unsubscribed + ")";
    }
}
