/*
 * Dagger factory for the CalmeliaConsentProvider that AppModule.provideFirebasePerformanceHandler
 * builds. It has no inputs, so create() always returns the one holder instance. Each get() still
 * constructs a new provider, because the module method calls the constructor on every call.
 */
package app.di;

import app.calmelia.consent.CalmeliaConsentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CalmeliaConsentProviderFactory implements Factory {
    public static CalmeliaConsentProviderFactory create() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * This returns the CalmeliaConsentProvider from provideFirebasePerformanceHandler.
     */
    public static CalmeliaConsentProvider provideCalmeliaConsentProvider() {
        return (CalmeliaConsentProvider) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFirebasePerformanceHandler());
    }

    @Override
    public CalmeliaConsentProvider get() {
        return provideCalmeliaConsentProvider();
    }

    private abstract static class SingletonHolder {
        static final CalmeliaConsentProviderFactory INSTANCE = new CalmeliaConsentProviderFactory();
    }
}
