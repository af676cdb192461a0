/*
 * Holds one shared instance with the short-form video feature at its BASE level, which the access
 * check reads.
 */
package app.account;

public final class ShortFormVideoFeatures {
    public static final ShortFormVideoFeatures INSTANCE = new ShortFormVideoFeatures();

    private final FeaturePermission base;

    private ShortFormVideoFeatures() {
        this.base = new FeaturePermission("SHORT_FORM_VIDEO", "BASE");
    }

    public final FeaturePermission getBase() {
        return this.base;
    }
}
