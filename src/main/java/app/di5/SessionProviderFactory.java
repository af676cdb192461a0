/*
 * Dagger factory that builds a PlayStoreCountryCode from a BillingCountryRepository. Each get()
 * reads the repository from the provider and passes it to newInstance, so every call returns a new
 * instance.
 */
package app.di5;

import app.billing.BillingCountryRepository;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SessionProviderFactory implements Factory<PlayStoreCountryCode> {
    private final Provider<BillingCountryRepository> provider;

    private SessionProviderFactory(Provider daggerProvider) {
        this.provider = daggerProvider;
    }

    public static SessionProviderFactory create(Provider daggerProvider) {
        return new SessionProviderFactory(daggerProvider);
    }

    public static PlayStoreCountryCode newInstance(BillingCountryRepository billingCountryRepository) {
        return new PlayStoreCountryCode(billingCountryRepository);
    }

    @Override
    public PlayStoreCountryCode get() {
        return newInstance(this.provider.get());
    }
}
