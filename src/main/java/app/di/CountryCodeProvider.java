package app.di;

import app.calmelia.consent.CalmeliaConsentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CountryCodeProvider implements Factory {
    public static CountryCodeProvider create() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * This returns the CalmeliaConsentProvider from provideFirebasePerformanceHandler. No country
     * code is computed.
     */
    public static CalmeliaConsentProvider provideCountryCode() {
        return (CalmeliaConsentProvider) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFirebasePerformanceHandler());
    }

    @Override
    public CalmeliaConsentProvider get() {
        return provideCountryCode();
    }

    private abstract static class SingletonHolder {
        static final CountryCodeProvider INSTANCE = new CountryCodeProvider();
    }
}
