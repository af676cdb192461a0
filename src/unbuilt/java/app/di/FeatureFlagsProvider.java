package app.di;

import app.account2.StringTaskCallB;

import lx.d_2;
import lx.f_2;

public final class FeatureFlagsProvider implements d_2 {
    public static FeatureFlagsProvider create() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * This returns the StringTaskCallB from providePasswordChecker. No feature flags are involved.
     */
    public static StringTaskCallB provideFeatureFlags() {
        return (StringTaskCallB) f_2.e(AppModule.INSTANCE.providePasswordChecker());
    }

    @Override
    public StringTaskCallB get() {
        return provideFeatureFlags();
    }

    private abstract static class SingletonHolder {
        static final FeatureFlagsProvider INSTANCE = new FeatureFlagsProvider();
    }
}
