/*
 * Holds one shared instance with the AI email generator feature at its BASE level, built once when
 * the class loads.
 */
package app.account;

public final class AiEmailGeneratorFeatures {
    public static final AiEmailGeneratorFeatures INSTANCE = new AiEmailGeneratorFeatures();

    private final FeaturePermission base;

    private AiEmailGeneratorFeatures() {
        this.base = new FeaturePermission("AI_EMAIL_GENERATOR", "BASE");
    }

    public final FeaturePermission getBase() {
        return this.base;
    }
}
