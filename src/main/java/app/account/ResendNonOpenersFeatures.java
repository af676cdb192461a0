/*
 * Holds one shared instance with the resend-to-non-openers feature at four levels: BASE, SEND,
 * CREATE and SCHEDULE. All four share one feature code. Only base and schedule have getters.
 */
package app.account;

public final class ResendNonOpenersFeatures {
    public static final ResendNonOpenersFeatures INSTANCE = new ResendNonOpenersFeatures();

    private final FeaturePermission base;
    private final FeaturePermission send;
    private final FeaturePermission create;
    private final FeaturePermission schedule;

    /**
     * Each permission differs from the others only in its level string.
     */
    private ResendNonOpenersFeatures() {
        this.base = new FeaturePermission("RESEND_NONOPENERS", "BASE");
        this.send = new FeaturePermission("RESEND_NONOPENERS", "SEND");
        this.create = new FeaturePermission("RESEND_NONOPENERS", "CREATE");
        this.schedule = new FeaturePermission("RESEND_NONOPENERS", "SCHEDULE");
    }

    public final FeaturePermission getBase() {
        return this.base;
    }

    public final FeaturePermission getSchedule() {
        return this.schedule;
    }
}
