/*
 * Dagger factory with no dependencies that yields a StringTaskCallB by calling
 * AppModule.providePasswordChecker on each get() and null-checking the result.
 */
package app.di;

import app.account2.StringTaskCallB;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeatureFlagsProvider implements Factory {
    public static FeatureFlagsProvider create() {
        // Always returns the same holder instance, since the factory keeps no state.
        return SingletonHolder.INSTANCE;
    }

    /**
     * This returns the StringTaskCallB from providePasswordChecker. No feature flags are involved.
     */
    public static StringTaskCallB provideFeatureFlags() {
        return (StringTaskCallB) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePasswordChecker());
    }

    @Override
    public StringTaskCallB get() {
        return provideFeatureFlags();
    }

    /**
     * The holder class is loaded only when create() first reads INSTANCE, which delays building it
     * until then.
     */
    private abstract static class SingletonHolder {
        static final FeatureFlagsProvider INSTANCE = new FeatureFlagsProvider();
    }
}
