/*
 * Holds one shared instance with the Instagram post feature at three levels: SCHEDULE, CREATE and
 * PUBLIC_CONTENT. Each level is built once from the same feature code.
 */
package app.account;

public final class InstagramPostFeatures {
    public static final InstagramPostFeatures INSTANCE = new InstagramPostFeatures();

    private final FeaturePermission schedule;
    private final FeaturePermission create;
    private final FeaturePermission publicContent;

    /**
     * Only the create and schedule permissions have getters here.
     */
    private InstagramPostFeatures() {
        this.schedule = new FeaturePermission("INSTAGRAM_POST", "SCHEDULE");
        this.create = new FeaturePermission("INSTAGRAM_POST", "CREATE");
        this.publicContent = new FeaturePermission("INSTAGRAM_POST", "PUBLIC_CONTENT");
    }

    public final FeaturePermission getCreate() {
        return this.create;
    }

    public final FeaturePermission getSchedule() {
        return this.schedule;
    }
}
