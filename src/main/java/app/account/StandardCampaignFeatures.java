/*
 * Holds one shared instance with the standard campaign feature at four levels: SCHEDULE, SEND,
 * PUBLIC_CONTENT and ADVANCED. All four are built under one feature code.
 */
package app.account;

public final class StandardCampaignFeatures {
    public static final StandardCampaignFeatures INSTANCE = new StandardCampaignFeatures();

    private final FeaturePermission schedule;
    private final FeaturePermission send;
    private final FeaturePermission publicContent;
    private final FeaturePermission advanced;

    /**
     * Getters exist for advanced, schedule and send.
     */
    private StandardCampaignFeatures() {
        this.schedule = new FeaturePermission("STANDARD_CAMPAIGNS", "SCHEDULE");
        this.send = new FeaturePermission("STANDARD_CAMPAIGNS", "SEND");
        this.publicContent = new FeaturePermission("STANDARD_CAMPAIGNS", "PUBLIC_CONTENT");
        this.advanced = new FeaturePermission("STANDARD_CAMPAIGNS", "ADVANCED");
    }

    public final FeaturePermission getAdvanced() {
        return this.advanced;
    }

    public final FeaturePermission getSchedule() {
        return this.schedule;
    }

    public final FeaturePermission getSend() {
        return this.send;
    }
}
