/*
 * Holds one shared instance with the Facebook post feature permissions SCHEDULE, CREATE and
 * PUBLIC_CONTENT. All three share one feature code.
 */
package app.account;

public final class FacebookPostFeatures {
    public static final FacebookPostFeatures INSTANCE = new FacebookPostFeatures();

    private final FeaturePermission schedule;
    private final FeaturePermission create;
    private final FeaturePermission publicContent;

    /**
     * The three permissions differ only in level. Only create and schedule are reachable through
     * getters.
     */
    private FacebookPostFeatures() {
        this.schedule = new FeaturePermission("FACEBOOK_POST", "SCHEDULE");
        this.create = new FeaturePermission("FACEBOOK_POST", "CREATE");
        this.publicContent = new FeaturePermission("FACEBOOK_POST", "PUBLIC_CONTENT");
    }

    public final FeaturePermission getCreate() {
        return this.create;
    }

    public final FeaturePermission getSchedule() {
        return this.schedule;
    }
}
