/*
 * Holds one shared instance with the engagement segments reporting feature at its BASE level,
 * built once at class load.
 */
package app.account;

public final class EngagementSegmentsFeatures {
    public static final EngagementSegmentsFeatures INSTANCE = new EngagementSegmentsFeatures();

    private final FeaturePermission base;

    private EngagementSegmentsFeatures() {
        this.base = new FeaturePermission("REPORTS_AUTO_GEN_ENGAGEMENT_SEGMENTS", "BASE");
    }

    public final FeaturePermission getBase() {
        return this.base;
    }
}
