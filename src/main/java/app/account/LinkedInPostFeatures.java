/*
 * Holds one shared instance with the LinkedIn post feature permissions SCHEDULE, CREATE and
 * PUBLIC_CONTENT, built once under one feature code.
 */
package app.account;

public final class LinkedInPostFeatures {
    public static final LinkedInPostFeatures INSTANCE = new LinkedInPostFeatures();

    private final FeaturePermission schedule;
    private final FeaturePermission create;
    private final FeaturePermission publicContent;

    /**
     * Only create and schedule have getters.
     */
    private LinkedInPostFeatures() {
        this.schedule = new FeaturePermission("LINKEDIN_POST", "SCHEDULE");
        this.create = new FeaturePermission("LINKEDIN_POST", "CREATE");
        this.publicContent = new FeaturePermission("LINKEDIN_POST", "PUBLIC_CONTENT");
    }

    public final FeaturePermission getCreate() {
        return this.create;
    }

    public final FeaturePermission getSchedule() {
        return this.schedule;
    }
}
