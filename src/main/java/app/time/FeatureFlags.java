/*
 * Singleton exposing four boolean flags; every flag is a compile-time constant true, so each
 * getter returns true whatever field it reads.
 */
package app.time;

public final class FeatureFlags {
    /**
     * The only instance, since the constructor is private and nothing else creates one.
     */
    public static final FeatureFlags INSTANCE = new FeatureFlags();
    private static final boolean enabledA = true;
    private static final boolean enabledB = true;
    private static final boolean enabledC = true;
    private static final boolean enabledD = true;

    private FeatureFlags() {
    }

    public final boolean isEnabledA() {
        return enabledA;
    }

    public final boolean isEnabledB() {
        return enabledD;
    }

    public final boolean isEnabledC() {
        return enabledB;
    }

    public final boolean isEnabledD() {
        return enabledC;
    }
}
