/*
 * Dagger factory that yields a LoginNotifier: get() resolves an AccountSessionManager through the
 * held Provider, then the static method passes it to AppModule.provideLoginNotifier and rejects a
 * null result.
 */
package app.di;

import app.splash.LoginNotifier;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CampaignRepositoryProvider implements Factory {
    /**
     * Supplies the AccountSessionManager, which is read anew on each get(); this class keeps no
     * instance.
     */
    private final Provider provider;

    private CampaignRepositoryProvider(Provider provider) {
        this.provider = provider;
    }

    public static CampaignRepositoryProvider create(Provider provider) {
        return new CampaignRepositoryProvider(provider);
    }

    /**
     * This returns the LoginNotifier built from the session manager. No campaign data is involved.
     */
    public static LoginNotifier provideCampaignRepository(AccountSessionManager sessionManager) {
        // A null from the module raises a NullPointerException instead of being returned.
        return (LoginNotifier) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLoginNotifier(sessionManager));
    }

    @Override
    public LoginNotifier get() {
        return provideCampaignRepository((AccountSessionManager) provider.get());
    }
}
