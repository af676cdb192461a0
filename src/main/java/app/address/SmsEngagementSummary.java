/*
 * Immutable value holding SMS engagement counts (sends, bounces, delivers, clicks) and two rates,
 * compared and hashed across all six fields.
 */
package app.address;

public final class SmsEngagementSummary {
    private final int bounces;
    private final float clickRate;
    private final int clicks;
    private final float deliverRate;
    private final int delivers;
    private final int sends;

    /**
     * The rates are stored as passed and are not computed from the counts here, so nothing checks
     * that they agree with them.
     */
    public SmsEngagementSummary(int sends, int bounces, int delivers, int clicks, float deliverRate, float clickRate) {
        this.sends = sends;
        this.bounces = bounces;
        this.delivers = delivers;
        this.clicks = clicks;
        this.deliverRate = deliverRate;
        this.clickRate = clickRate;
    }

    public final int getBounces() {
        return this.bounces;
    }

    public final float getClickRate() {
        return this.clickRate;
    }

    public final float getDeliverRate() {
        return this.deliverRate;
    }

    public final int getSends() {
        return this.sends;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SmsEngagementSummary)) {
            return false;
        }
        SmsEngagementSummary o = (SmsEngagementSummary) other;
        if (this.sends != o.sends) {
            return false;
        }
        if (this.bounces != o.bounces) {
            return false;
        }
        if (this.delivers != o.delivers) {
            return false;
        }
        if (this.clicks != o.clicks) {
            return false;
        }
        if (Float.compare(this.deliverRate, o.deliverRate) != 0) {
            return false;
        }
        return Float.compare(this.clickRate, o.clickRate) == 0;
    }

    @Override
    public int hashCode() {
        // Combines the fields in constructor order, multiplying the running result by 31 before
        // each next field's hash, so equal objects always hash alike.
        int result = ((((((Integer.hashCode(this.sends) * 31) + Integer.hashCode(this.bounces)) * 31) + Integer.hashCode(this.delivers)) * 31) + Integer.hashCode(this.clicks)) * 31;
        return ((result + Float.hashCode(this.deliverRate)) * 31) + Float.hashCode(this.clickRate);
    }

    @Override
    public String toString() {
        return "SmsEngagementSummary(sends=" + this.sends + ", bounces=" + this.bounces + ", delivers=" + this.delivers + ", clicks=" + this.clicks + ", deliverRate=" + this.deliverRate + ", clickRate=" + this.clickRate + ")";
    }
}
