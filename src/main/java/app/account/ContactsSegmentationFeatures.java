/*
 * Holds one shared instance with the contacts segmentation feature at two levels, BASE and
 * ADVANCED. Both use the same feature code and differ only in level, and each has its own getter.
 */
package app.account;

public final class ContactsSegmentationFeatures {
    public static final ContactsSegmentationFeatures INSTANCE = new ContactsSegmentationFeatures();

    private final FeaturePermission base;
    private final FeaturePermission advanced;

    private ContactsSegmentationFeatures() {
        this.base = new FeaturePermission("CONTACTS_SEGMENTATION", "BASE");
        this.advanced = new FeaturePermission("CONTACTS_SEGMENTATION", "ADVANCED");
    }

    public final FeaturePermission getAdvanced() {
        return this.advanced;
    }

    public final FeaturePermission getBase() {
        return this.base;
    }
}
