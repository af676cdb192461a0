/*
 * Holds one shared instance with the general AI content generation feature at its BASE level,
 * built once when the class is loaded.
 */
package app.account;

public final class AiContentGenerationFeatures {
    public static final AiContentGenerationFeatures INSTANCE = new AiContentGenerationFeatures();

    private final FeaturePermission base;

    private AiContentGenerationFeatures() {
        this.base = new FeaturePermission("AI_CONTENT_GENERATION_GENERAL", "BASE");
    }

    public final FeaturePermission getBase() {
        return this.base;
    }
}
