package app.di;

import app.calmelia.consent.CalmeliaConsentProvider;

import lx.d_2;
import lx.f_2;

public final class CountryCodeProvider implements d_2 {
    public static CountryCodeProvider create() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * This returns the CalmeliaConsentProvider from provideFirebasePerformanceHandler. No country
     * code is computed.
     */
    public static CalmeliaConsentProvider provideCountryCode() {
        return (CalmeliaConsentProvider) f_2.e(AppModule.INSTANCE.provideFirebasePerformanceHandler());
    }

    @Override
    public CalmeliaConsentProvider get() {
        return provideCountryCode();
    }

    private abstract static class SingletonHolder {
        static final CountryCodeProvider INSTANCE = new CountryCodeProvider();
    }
}
